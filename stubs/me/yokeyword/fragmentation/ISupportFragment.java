// Stand-in for Fragmentation 1.x's ISupportFragment (me.yokeyword; not on Maven Central): what the fragment stack needs.
package me.yokeyword.fragmentation;

public interface ISupportFragment {
    int RESULT_OK = -1;

    /**
     * @return true when the back press was consumed; false passes it on to the parent, then the activity.
     */
    boolean onBackPressedSupport();
}
