// Stand-in for Fragmentation's SupportFragment: the support fragment that SupportActivity loads as
// its root (the project's fragments call nothing else on it).
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;

public class SupportFragment extends Fragment {
}
