// Stand-in for the Bugtags SDK's BaseFragment: a Fragment shown in the activity that hosts it, with
// the layout its subclass names, whose views the subclass binds.
package com.bugtags.library.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

	protected abstract int getLayoutId();

	protected abstract void bindViews(ViewGroup mainView, Bundle savedInstanceState);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ToastUtils.context = getActivity().getApplicationContext();
		ViewGroup mainView = (ViewGroup) inflater.inflate(getLayoutId(), container, false);
		bindViews(mainView, savedInstanceState);
		return mainView;
	}

	protected Activity getHostActivity() {
		return getActivity();
	}

	/** The bug-report service counts the pages shown; there is none here. */
	protected void trackResume() {
	}

	protected void trackPause() {
	}
}
