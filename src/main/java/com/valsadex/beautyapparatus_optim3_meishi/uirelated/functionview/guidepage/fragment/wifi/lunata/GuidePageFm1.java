/*
 * Fills the first guide page with localized text. onCreateView inflates the layout, then
 * onViewCreated looks up four text views and sets two title-and-prompt pairs from Strings, which
 * takes the string resource id and the hosting activity. initView must run before initData,
 * because initData writes to the fields that initView sets.
 */
package com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.guidepage.fragment.wifi.lunata;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.guidepage.fragment.BaseFragment;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.Language.Strings;
import com.valsadex.persmax.R;

public class GuidePageFm1 extends BaseFragment {
	private TextView mSmallSuctionTitle, mSmallSuctionContent, mBigSuctionTitle, mBigSuctionContent;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false, so adding the view to the container is left to the fragment
		// manager.
		return inflater.inflate(R.layout.fragment_guidepage1, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
		initData();
	}

	private void initView(View view){
		mSmallSuctionTitle = view.findViewById(R.id.small_suction_title);
		mSmallSuctionContent = view.findViewById(R.id.small_suction_title_promtp);
		mBigSuctionTitle = view.findViewById(R.id.big_suction_title);
		mBigSuctionContent = view.findViewById(R.id.big_suction_title_prompt);
	}

	private void initData(){
		// getActivity() is available here because onViewCreated runs while the fragment is
		// attached.
		mSmallSuctionTitle.setText(Strings.getString(R.string.App_Guide_Page1_Title1,getActivity()));
		mSmallSuctionContent.setText(Strings.getString(R.string.App_Guide_Page1_Prompt1,getActivity()));
		mBigSuctionTitle.setText(Strings.getString(R.string.App_Guide_Page1_Title2,getActivity()));
		mBigSuctionContent.setText(Strings.getString(R.string.App_Guide_Page1_Prompt2,getActivity()));
	}

}
