// Stand-in for recyclerview-animators (jp.wasabeef, no served version has these setters): wraps an
// adapter, hands everything to it and fades each item in the first time it is bound.
package jp.wasabeef.recyclerview.animators.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewPropertyAnimator;

public class AlphaInAnimationAdapter extends AnimationAdapter {

    public AlphaInAnimationAdapter(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    @Override
    ViewPropertyAnimator animate(View view) {
        view.setAlpha(0f);
        return view.animate().alpha(1f);
    }

    @Override
    void reset(View view) {
        view.setAlpha(1f);
    }
}
