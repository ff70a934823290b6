/*
 * A ConstraintLayout helper that reads two flags from its XML attributes and, when attached to a
 * ConstraintLayout parent, copies its own visibility onto the views it finds by id in that parent
 * and adds its elevation to their translationZ. Its visibility and elevation setters pass the
 * parent to d after updating the helper itself.
 */
package app.ui;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.b_2;

/**
 * Helper that can pass its visibility and elevation on to the views it references.
 */
public abstract class ElevationHelper extends b_2 {
    public boolean linksVisibility = false;
    public boolean linksElevation = false;

    @Override
    public final void e(ConstraintLayout container) {
        d(container);
    }

    @Override
    public final void g(AttributeSet attrs) {
        super.g(attrs);
        // With null attributes both flags stay false, so attaching copies nothing.
        if (attrs != null) {
            TypedArray a = this.getContext().obtainStyledAttributes(attrs, Styleables.helperAttrs);
            int N = a.getIndexCount();
            for (int i = 0; i < N; i++) {
                int attr = a.getIndex(i);
                // Only the styled indices 6 and 22 set a flag; any other index is ignored.
                if (attr == 6) {
                    linksVisibility = true;
                } else if (attr == 22) {
                    linksElevation = true;
                }
            }
            a.recycle();
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // When neither flag is set, the parent and the ids are never looked at.
        if (linksVisibility || linksElevation) {
            ViewParent parent = getParent();
            if (parent instanceof ConstraintLayout) {
                ConstraintLayout container = (ConstraintLayout) parent;
                int visibility = getVisibility();
                float elevation = getElevation();

                for (int i = 0; i < b; i++) {
                    final int id = a[i];
                    View view = container.a.get(id);
                    // An id that has no view in the parent is skipped.
                    if (view != null) {
                        if (linksVisibility) {
                            view.setVisibility(visibility);
                        }
                        // Elevation is added, not assigned: a view at translationZ 2 under a
                        // helper with elevation 4 ends at 6, and zero or negative elevation leaves
                        // it unchanged.
                        if (linksElevation && elevation > 0) {
                            view.setTranslationZ(view.getTranslationZ() + elevation);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setElevation(float elevation) {
        super.setElevation(elevation);
        ViewParent parent = getParent();
        // The instanceof test alone already rules out a null parent.
        if (parent != null && parent instanceof ConstraintLayout) {
            d((ConstraintLayout) parent);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ViewParent parent = getParent();
        if (parent != null && parent instanceof ConstraintLayout) {
            d((ConstraintLayout) parent);
        }
    }

    protected ElevationHelper() {
        super(null);
    }
}
