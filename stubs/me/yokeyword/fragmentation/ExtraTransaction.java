// Stand-in for Fragmentation 1.x's ExtraTransaction (me.yokeyword; not on Maven Central): a start with shared elements.
package me.yokeyword.fragmentation;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Offers only startForResult. The library's version also has a plain start and custom animations.
 */
public class ExtraTransaction {
    private final SupportFragment mFrom;
    private final List<View> mViews = new ArrayList<>();
    private final List<String> mNames = new ArrayList<>();

    ExtraTransaction(SupportFragment from) {
        mFrom = from;
    }

    public ExtraTransaction addSharedElement(View sharedElement, String sharedName) {
        mViews.add(sharedElement);
        mNames.add(sharedName);
        return this;
    }

    public void startForResult(ISupportFragment toFragment, int requestCode) {
        mFrom.startFragment(toFragment, true, requestCode, mViews, mNames);
    }
}
