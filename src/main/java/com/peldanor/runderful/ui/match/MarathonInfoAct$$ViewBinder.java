/*
 * Wires the views of a MarathonInfoAct to its fields and later clears them. bind creates an
 * InnerUnbinder, whose constructor looks up five views in the given source by id and stores them
 * on the target. unbind nulls the same fields and drops the target, so it can be called only once
 * per bind.
 */
package com.peldanor.runderful.ui.match;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.peldanor.runderful.R;

public class MarathonInfoAct$$ViewBinder<T extends MarathonInfoAct> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MarathonInfoAct> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup fails with an exception naming the quoted field if the id is absent or the
      // view is not of the given class, so the layout must contain all five.
      target.mGoBackgoBack = finder.findRequiredViewAsType(source, R.id.go_backgo_back, "field 'mGoBackgoBack'", ImageView.class);
      target.mReturnll = finder.findRequiredViewAsType(source, R.id.returnll, "field 'mReturnll'", LinearLayout.class);
      target.mCommontitle = finder.findRequiredViewAsType(source, R.id.commontitle, "field 'mCommontitle'", TextView.class);
      target.mTitlerl = finder.findRequiredViewAsType(source, R.id.titlerl, "field 'mTitlerl'", RelativeLayout.class);
      target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second call finds target already null and throws, since the first call clears it at the
      // end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mGoBackgoBack = null;
      target.mReturnll = null;
      target.mCommontitle = null;
      target.mTitlerl = null;
      target.mRecyclerView = null;

      this.target = null;
    }
  }
}
