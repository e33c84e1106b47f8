package altavan.dhcc.com.react_base_module.fragment;

import altavan.dhcc.com.beanview.fragments.RecycleFragment;

/**
 * The base module's name for the bean list fragment.
 */
public class AwRecycleFragment extends RecycleFragment {
}
