// Stand-in for Fragmentation's DefaultHorizontalAnimator: fragments that slide in from the side.
package me.yokeyword.fragmentation.anim;

public class DefaultHorizontalAnimator extends FragmentAnimator {
}
