// Stand-in for Fragmentation 1.x's FragmentAnimator (me.yokeyword; not on Maven Central): the type an activity's
// animator is set as. This stand-in plays no transition animations.
package me.yokeyword.fragmentation.anim;

public class FragmentAnimator {
}
