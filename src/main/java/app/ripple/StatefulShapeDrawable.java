/*
 * Wraps a MaterialShapeDrawable and draws it only while the view state is both enabled and active,
 * which is judged by RippleUtils.isEnabledAndActive. The wrapped shape and the active flag live
 * together in DrawableState. That object is also the ConstantState, so drawables built from it
 * start from the same shape until mutate replaces the state with a copy. State changes, bounds,
 * tint, alpha, color filter and shape model are all forwarded to the wrapped shape.
 */
package app.ripple;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.Shapeable;
import androidx.core.graphics.drawable.TintAwareDrawable;

/**
 * Draws the wrapped shape only while the state is both enabled and active.
 */
public class StatefulShapeDrawable extends Drawable implements Shapeable, TintAwareDrawable {

    /**
     * This may be shared with other drawables made from the same ConstantState. mutate swaps it
     * for a copy before any per-instance change.
     */
    public DrawableState state;

    public StatefulShapeDrawable(ShapeAppearanceModel shapeAppearanceModel) {
        this(new DrawableState(new MaterialShapeDrawable(shapeAppearanceModel)));
    }

    public StatefulShapeDrawable(DrawableState state) {
        this.state = state;
    }

    @Override
    public void draw(Canvas canvas) {
        // The flag is updated only in onStateChange. Until the first state change it stays false
        // and nothing is drawn.
        if (state.active) {
            state.shapeDrawable.draw(canvas);
        }
    }

    @Override
    public ConstantState getConstantState() {
        return state;
    }

    @Override
    public int getOpacity() {
        return state.shapeDrawable.getOpacity();
    }

    @Override
    public StatefulShapeDrawable mutate() {
        // Each call builds a fresh copy, which has its own shape drawable and carries over the
        // current active flag.
        state = new DrawableState(state);
        return this;
    }

    @Override
    public void onBoundsChange(Rect newBounds) {
        super.onBoundsChange(newBounds);
        // Without this the wrapped shape would keep its old bounds and draw at the wrong size or
        // not at all.
        state.shapeDrawable.setBounds(newBounds);
    }

    @Override
    public boolean onStateChange(int[] state) {
        boolean superChanged = super.onStateChange(state);
        // The state goes to the wrapped shape first so its own state-based colors follow the view.
        // The active flag is computed separately from the same array.
        boolean mineChanged = this.state.shapeDrawable.setState(state);
        boolean active = RippleUtils.isEnabledAndActive(state);
        boolean activeChange = this.state.active != active;
        if (activeChange) {
            this.state.active = active;
        }
        // The framework redraws when the result is true. The result is true if the superclass, the
        // shape or the active flag changed.
        return superChanged | mineChanged | activeChange;
    }

    @Override
    public boolean isStateful() {
        // Returning true makes the framework pass view state changes to onStateChange, which the
        // active flag depends on.
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        state.shapeDrawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        state.shapeDrawable.setColorFilter(colorFilter);
    }

    @Override
    public ShapeAppearanceModel getShapeAppearanceModel() {
        return state.shapeDrawable.getShapeAppearanceModel();
    }

    @Override
    public void setShapeAppearanceModel(ShapeAppearanceModel shapeAppearanceModel) {
        state.shapeDrawable.setShapeAppearanceModel(shapeAppearanceModel);
    }

    @Override
    public void setTint(int tintColor) {
        state.shapeDrawable.setTint(tintColor);
    }

    @Override
    public void setTintList(ColorStateList tint) {
        state.shapeDrawable.setTintList(tint);
    }

    @Override
    public void setTintMode(PorterDuff.Mode tintMode) {
        state.shapeDrawable.setTintMode(tintMode);
    }

    /**
     * Holds the wrapped shape and the active flag that draw reads. newDrawable and mutate copy it,
     * so each new drawable gets its own instance.
     */
    public static final class DrawableState extends ConstantState {

        public MaterialShapeDrawable shapeDrawable;
        public boolean active;

        public DrawableState(MaterialShapeDrawable shapeDrawable) {
            this.shapeDrawable = shapeDrawable;
            this.active = false;
        }

        public DrawableState(DrawableState orig) {
            // Builds a new MaterialShapeDrawable from the original shape's constant state, so the
            // copy draws the same shape through its own instance.
            this.shapeDrawable = (MaterialShapeDrawable) orig.shapeDrawable.getConstantState().newDrawable();
            this.active = orig.active;
        }

        @Override
        public int getChangingConfigurations() {
            // Returns 0, meaning no configuration change is reported as affecting this drawable.
            return 0;
        }

        @Override
        public StatefulShapeDrawable newDrawable() {
            return new StatefulShapeDrawable(new DrawableState(this));
        }
    }
}
