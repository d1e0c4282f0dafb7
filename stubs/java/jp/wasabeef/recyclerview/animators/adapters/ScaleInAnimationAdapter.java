// Stand-in for recyclerview-animators (jp.wasabeef, no served version has these setters): wraps an
// adapter, hands everything to it and scales each bound item up from half size (first time only if firstOnly).
package jp.wasabeef.recyclerview.animators.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewPropertyAnimator;

public class ScaleInAnimationAdapter extends AnimationAdapter {

    public ScaleInAnimationAdapter(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    public void setFirstOnly(boolean firstOnly) {
        this.firstOnly = firstOnly;
    }

    @Override
    ViewPropertyAnimator animate(View view) {
        view.setScaleX(0.5f);
        view.setScaleY(0.5f);
        return view.animate().scaleX(1f).scaleY(1f);
    }

    @Override
    void reset(View view) {
        view.setScaleX(1f);
        view.setScaleY(1f);
    }
}
