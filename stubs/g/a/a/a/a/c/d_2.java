package g.a.a.a.a.c;

import android.view.View;

import g.a.a.a.a.a;

/** Stand-in for an outside adapter library's row click listener (named only by a short name). */
public interface d_2 {
    void c(a<?, ?> adapter, View view, int position);
}
