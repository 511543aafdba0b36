// Stand-in for Fragmentation 1.x's DefaultHorizontalAnimator (me.yokeyword; not on Maven Central): names the
// horizontal style; nothing is animated by this stand-in.
package me.yokeyword.fragmentation.anim;

public class DefaultHorizontalAnimator extends FragmentAnimator {
}
