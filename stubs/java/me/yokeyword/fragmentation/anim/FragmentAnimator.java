// Stand-in for Fragmentation's FragmentAnimator: the animation of fragment changes (the stand-in
// changes fragments without animation).
package me.yokeyword.fragmentation.anim;

public class FragmentAnimator {
}
