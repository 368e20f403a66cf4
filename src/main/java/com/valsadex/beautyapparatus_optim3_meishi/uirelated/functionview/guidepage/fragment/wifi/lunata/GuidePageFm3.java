/*
 * Shows the third guide page and, once the view exists, picks an English or German picture from
 * the current language that Strings reports.
 */
package com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.guidepage.fragment.wifi.lunata;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.guidepage.fragment.BaseFragment;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.Language.Strings;
import com.valsadex.persmax.R;

public class GuidePageFm3 extends BaseFragment {
	private ImageView icon;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_guidepage3, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
		initData();
	}

	private void initView(View view){
		icon = view.findViewById(R.id.guidepage3_img);
	}

	private void initData(){
		// Languages other than these two keep the layout's own image; putting the literal first
		// means a null language gives false rather than an exception.
		if ("english".equals(Strings.getLanguage())){
			icon.setImageResource(R.drawable.ic_guidepage3_icon_en);
		} else if ("german".equals(Strings.getLanguage())){
			icon.setImageResource(R.drawable.ic_guidepage3_icon_de);
		}
	}
}
