/*
 * Pairs a lifecycle state code with the fragment it concerns; both are fixed at construction and
 * have no setters.
 */
package com.fenrivan.framework.fragment;

/**
 * Posted by BaseFragment: state 1 pause, 2 resume, 3 destroy.
 */
public class FragmentLifeEvent {
    private int state;
    private BaseFragment fragment;

    public FragmentLifeEvent(int state, BaseFragment fragment) {
        this.state = state;
        this.fragment = fragment;
    }

    public int getState() {
        return state;
    }

    public BaseFragment getFragment() {
        return fragment;
    }
}
