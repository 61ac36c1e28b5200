/*
 * Wires the views of the matchpage layout into the fields of a MatchPage and clears them again.
 * bind creates an InnerUnbinder, whose constructor looks up each view by resource id and assigns
 * it to the matching field. It keeps the target so that a single unbind call can set those fields
 * back to null. The target's fields are only usable between bind and unbind.
 */
package com.peldanor.runderful.ui.match;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.peldanor.runderful.R;
import com.peldanor.runderful.view.CustomScrollView;
import com.peldanor.runderful.view.MatchItemLayout;

/**
 * Entry point the binding library uses to attach views to a MatchPage; it holds no state, and each
 * bind call creates a fresh InnerUnbinder.
 */
public class MatchPage$$ViewBinder<T extends com.peldanor.runderful.ui.match.MatchPage> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // All lookups happen in the InnerUnbinder constructor, so this call fails as soon as any
    // required view is missing.
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Owns one binding between a MatchPage and its view tree; the returned object is what the page
   * stores and later calls unbind on.
   */
  protected static class InnerUnbinder<T extends com.peldanor.runderful.ui.match.MatchPage> implements Unbinder {
    /**
     * Becomes null after the first unbind, which is how a second unbind is detected.
     */
    protected T target;

    /**
     * Each findRequiredViewAsType call finds the view by id in source and casts it to the given
     * class; the string names the field in the error if the lookup or cast fails.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mConvenientBanner = finder.findRequiredViewAsType(source, R.id.convenientBanner, "field 'mConvenientBanner'", ConvenientBanner.class);
      target.mLlMatchSearch = finder.findRequiredViewAsType(source, R.id.ll_match_search, "field 'mLlMatchSearch'", LinearLayout.class);
      target.mLlRunNear = finder.findRequiredViewAsType(source, R.id.ll_run_near, "field 'mLlRunNear'", LinearLayout.class);
      target.mLlTravelSet = finder.findRequiredViewAsType(source, R.id.ll_travel_set, "field 'mLlTravelSet'", LinearLayout.class);
      target.mLlDomesticMarathon = finder.findRequiredViewAsType(source, R.id.ll_domestic_marathon, "field 'mLlDomesticMarathon'", LinearLayout.class);
      target.mLlOverseasMarathon = finder.findRequiredViewAsType(source, R.id.ll_overseas_marathon, "field 'mLlOverseasMarathon'", LinearLayout.class);
      target.mLlRunCrossCountry = finder.findRequiredViewAsType(source, R.id.ll_run_cross_country, "field 'mLlRunCrossCountry'", LinearLayout.class);
      target.mLlRunTriasthlan = finder.findRequiredViewAsType(source, R.id.ll_run_triasthlan, "field 'mLlRunTriasthlan'", LinearLayout.class);
      target.mLlRunCanlendar = finder.findRequiredViewAsType(source, R.id.ll_run_calendar, "field 'mLlRunCanlendar'", LinearLayout.class);
      target.mMilNear = finder.findRequiredViewAsType(source, R.id.mil_near, "field 'mMilNear'", MatchItemLayout.class);
      target.mMilTravelRun = finder.findRequiredViewAsType(source, R.id.mil_travel_run, "field 'mMilTravelRun'", MatchItemLayout.class);
      target.mMilHotMatch = finder.findRequiredViewAsType(source, R.id.mil_hot_match, "field 'mMilHotMatch'", MatchItemLayout.class);
      target.mMilMatchInfo = finder.findRequiredViewAsType(source, R.id.mil_match_info, "field 'mMilMatchInfo'", MatchItemLayout.class);
      target.mLlMatchMore = finder.findRequiredViewAsType(source, R.id.ll_match_more, "field 'mLlMatchMore'", LinearLayout.class);
      target.scrollView = finder.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", CustomScrollView.class);
      target.mLlHeader = finder.findRequiredViewAsType(source, R.id.ll_header, "field 'mLlHeader'", LinearLayout.class);
      target.mRlMatchSearchHead = finder.findRequiredViewAsType(source, R.id.rl_match_search_head, "field 'mRlMatchSearchHead'", RelativeLayout.class);
      target.mIvCalendar = finder.findRequiredViewAsType(source, R.id.iv_match_calendar, "field 'mIvCalendar'", ImageView.class);
      target.swipeRefreshLayout = finder.findRequiredViewAsType(source, R.id.srl_match, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    /**
     * Clears the same fields the constructor filled, so views are not held after the page's view
     * is destroyed.
     */
    @Override
    public void unbind() {
      T target = this.target;
      // A second call fails here instead of silently nulling fields of a target that may already
      // be rebound.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mConvenientBanner = null;
      target.mLlMatchSearch = null;
      target.mLlRunNear = null;
      target.mLlTravelSet = null;
      target.mLlDomesticMarathon = null;
      target.mLlOverseasMarathon = null;
      target.mLlRunCrossCountry = null;
      target.mLlRunTriasthlan = null;
      target.mLlRunCanlendar = null;
      target.mMilNear = null;
      target.mMilTravelRun = null;
      target.mMilHotMatch = null;
      target.mMilMatchInfo = null;
      target.mLlMatchMore = null;
      target.scrollView = null;
      target.mLlHeader = null;
      target.mRlMatchSearchHead = null;
      target.mIvCalendar = null;
      target.swipeRefreshLayout = null;

      // Dropped last so that a repeated unbind reaches the check above.
      this.target = null;
    }
  }
}
