package form;

import com.app.model.form.Form;

import java.util.ArrayList;

/**
 * Opens the picture preview: the pictures' urls and the one shown first; with them the dynamic row
 * it was opened from (its position in the list, whether it is liked and its like count), which
 * the preview hands back to the list.
 */
public class PicturePreviewForm extends Form {
    public ArrayList<String> pictures = new ArrayList<>();
    public int index;
    public int position;
    public boolean like;
    public String likeNum;
}
