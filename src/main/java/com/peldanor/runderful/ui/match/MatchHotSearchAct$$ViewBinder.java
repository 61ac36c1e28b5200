/*
 * Binds the seven view fields of MatchHotSearchAct to views found by id in the given source, and
 * clears them again on unbind. bind creates an InnerUnbinder whose constructor does every lookup
 * at once and keeps the target. The returned Unbinder holds that target until unbind nulls each
 * field and then its own reference, so a second unbind call throws IllegalStateException.
 */
package com.peldanor.runderful.ui.match;

import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.peldanor.runderful.R;
import com.peldanor.runderful.view.MultipleTextViewGroup;

public class MatchHotSearchAct$$ViewBinder<T extends MatchHotSearchAct> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // All lookups run inside the constructor, so by the time bind returns every bound field of
    // target is already assigned.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MatchHotSearchAct> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup pairs a layout id with the expected view class; the quoted text names the
      // field for the library's error message when the view is absent or of another type.
      target.mMatchDown = finder.findRequiredViewAsType(source, R.id.match_down, "field 'mMatchDown'", LinearLayout.class);
      target.mMatchSearchedit = finder.findRequiredViewAsType(source, R.id.match_searchedit, "field 'mMatchSearchedit'", EditText.class);
      target.mMatchDelete = finder.findRequiredViewAsType(source, R.id.match_delete, "field 'mMatchDelete'", ImageButton.class);
      target.mMatchSearchtxt = finder.findRequiredViewAsType(source, R.id.match_searchtxt, "field 'mMatchSearchtxt'", TextView.class);
      target.mMtxSearchKes = finder.findRequiredViewAsType(source, R.id.mtx_search_kes, "field 'mMtxSearchKes'", MultipleTextViewGroup.class);
      target.mLlHotSearch = finder.findRequiredViewAsType(source, R.id.ll_hot_search, "field 'mLlHotSearch'", LinearLayout.class);
      target.mLoading = finder.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", ProgressBar.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // The first unbind clears target, so any repeated call reaches this throw instead of
      // touching the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mMatchDown = null;
      target.mMatchSearchedit = null;
      target.mMatchDelete = null;
      target.mMatchSearchtxt = null;
      target.mMtxSearchKes = null;
      target.mLlHotSearch = null;
      target.mLoading = null;

      // Dropping the reference last releases the activity even while the unbinder is still held,
      // and arms the check above.
      this.target = null;
    }
  }
}
