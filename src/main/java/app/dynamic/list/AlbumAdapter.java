/*
 * Shows a grid of album images for a dynamic-list item. It binds each Album from the list given to
 * the constructor and loads the album's bitmap through ImageLoader. Binding tags each image view
 * with its album, so a late bitmap is applied only if the holder still shows that album. A lone
 * album is resized to a wide banner. When setTags supplies a longer array than the album list, the
 * last cell gets a "+N" overlay, and clicks go to the OnAlbumClickListener with the holder's
 * current adapter position.
 */
package app.dynamic.list;

import PresenterContract.ImageLoader;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Album;
import com.app.util.DisplayHelper;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import k.i.w.i.m.dynamiclist.R;

import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;
import listener.ClickListener;

public class AlbumAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

	/**
	 * Held by reference, so later changes the caller makes to this list show up in getItemCount
	 * and in binding.
	 */
	private List<Album> albums;

	private String[] tags;

	private OnAlbumClickListener listener;

	private ImageLoader imageLoader;

	public AlbumAdapter(List<Album> albums) {
		this.albums = albums;
		imageLoader = new ImageLoader(-1);
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_dynamic_album_kiwi;
	}

	@Override
	public void onViewHolderCreated(final BaseViewHolder holder) {
		super.onViewHolderCreated(holder);
		// Only one listener is created per holder. It reads the position at click time, so it
		// stays correct after the holder is rebound to another album.
		holder.getView(R.id.iv_image).setOnClickListener(
            new AlbumItemClickListener(holder));
	}

	@Override
	public void onBindItem(BaseViewHolder holder, int position) {

		final Album album = albums.get(position);
		// The bitmap arrives asynchronously; the single-album resize runs only after a bitmap has
		// loaded. Until then, and when it fails, the placeholder shows.
		holder.setImageResource(R.id.iv_image, R.mipmap.icon_home_default);
		// The tag records which album this view is currently bound to; the callback below compares
		// against it by identity, not equality.
		holder.getView(R.id.iv_image).setTag(R.id.iv_image, album);
		imageLoader.loadBitmap(album.getImage_url(),
				new RequestDataCallback<Bitmap>() {
					@Override
					public void dataCallback(Bitmap result) {
						super.dataCallback(result);
						if (result != null
								&& holder.getView(R.id.iv_image).getTag(R.id.iv_image) == album) {
							((RoundedImageView) holder.getView(R.id.iv_image))
									.setImageBitmap(result);
							if (getItemCount() <= 1) {
								ViewGroup.LayoutParams layoutParams = holder.itemView
										.getLayoutParams();
								// Example: on a 1080 px wide screen where 20 dp equals 60 px, the
								// width is 1020 and the height is 1020 * 258 / 345 = 762 after
								// integer division.
								layoutParams.width = DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(20);
								layoutParams.height = layoutParams.width * 258
										/ 345;
								holder.itemView.setLayoutParams(layoutParams);
							}
						}
					}
				});
		if (tags != null) {
			int tagLength = tags.length;
			// Example: 9 tags and 3 albums put "+6" on the third cell.
			if (position == getItemCount() - 1
					&& getItemCount() != tagLength) {
				holder.setVisibility(R.id.v_foreground, View.VISIBLE);
				holder.setVisibility(R.id.tv_residue, View.VISIBLE);
				holder.setText(R.id.tv_residue, "+"
						+ (tagLength - getItemCount()));
				// Returning keeps the overlay shown. The hiding below runs for every other cell,
				// so a recycled holder loses an overlay from an earlier bind.
				return;
			}
		}
		holder.setVisibility(R.id.tv_residue, View.GONE);
		holder.setVisibility(R.id.v_foreground, View.GONE);
	}

	public interface OnAlbumClickListener {

		void onAlbumClick(int position);
	}

	public void setOnAlbumClickListener(OnAlbumClickListener listener) {
		this.listener = listener;
	}

	public void setTags(String[] tags) {
		this.tags = tags;
	}

	@Override
	public int getItemCount() {
		return albums.size();
	}

	private class AlbumItemClickListener extends ClickListener {
		private BaseViewHolder holder;

		public AlbumItemClickListener(BaseViewHolder holder) {
			this.holder = holder;
		}

		@Override
		public void onNormalClick(View view) {
			// Expects setOnAlbumClickListener to have been called before the first click.
			listener.onAlbumClick(holder.getAdapterPosition());
		}
	}
}
