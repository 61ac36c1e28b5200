// Stand-in for Fragmentation's FragmentAnimator: the enter/exit animations of fragment changes
// (0 = none).
package me.yokeyword.fragmentation.anim;

public class FragmentAnimator {
    protected int enter;
    protected int exit;
    protected int popEnter;
    protected int popExit;
}
