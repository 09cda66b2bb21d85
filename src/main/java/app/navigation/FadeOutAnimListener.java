package app.navigation;

import android.view.View;

class FadeOutAnimListener implements dy.a_2.a_3 {
    private final View target;

    FadeOutAnimListener(View target) {
        this.target = target;
    }

    @Override
    public void a(dy.a_2 animation) {
    }

    @Override
    public void b(dy.a_2 animation) {
    }

    @Override
    public void c(dy.a_2 animation) {
        target.setVisibility(View.GONE);
    }

    @Override
    public void d(dy.a_2 animation) {
    }
}
