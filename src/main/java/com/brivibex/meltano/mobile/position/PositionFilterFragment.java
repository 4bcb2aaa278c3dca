/*
 * Lets the user pick one of three position sort options and keeps the choice per account under the
 * " -POSFILTER-EN" preference key. setUpViews reads the stored index when the view is created, and
 * proceed later uses it to preselect a radio button and wire the clicks. Done writes or removes
 * the value and Cancel closes without writing.
 */
package com.brivibex.meltano.mobile.position;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;

import com.brivibex.meltano.AccountDetails;
import com.brivibex.meltano.CxStatic;
import com.brivibex.meltano.mobile.CommonMobileFragment;
import com.brivibex.meltano.mobile.R;
import com.brivibex.ui.button.MSFButton;
import com.brivibex.ui.textview.MSFTextView;
import com.brivibex.util.Util;

public class PositionFilterFragment extends CommonMobileFragment implements
		View.OnClickListener {

	private MSFTextView header;
	private RadioButton radioButton1, radioButton2, radioButton3;
	private int radioBtnSelectionPos;
	private ListView posFilterListView;
	private String accountID;
	private String index = null;
	private MSFButton cancelBtn, doneBtn;
	static int i;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = setBaseView(R.layout.base_layout, inflater, container);
		addContent(R.layout.position_filter, inflater, view);

		setUpViews(view);

		return view;
	}

	@Override
	protected void proceed() {

		super.proceed();
		setUpController();
	}

	private void setUpViews(View view) {

		header = (MSFTextView) view.findViewById(R.id.pageTitleTextView);
		if (CxStatic.isHeaderColorAvailable(getActivity())) {
			header.setBackgroundColor(Color.parseColor(CxStatic
					.getHeaderColor(getActivity())));
		}
		accountID = AccountDetails.getInstance(getActivity()).getAccountId()
				.trim();
		// Holds "0", "1" or null, and is read only once, when the view is created.
		index = Util.getPrefs(this.getActivity()).getString(
				accountID + " -POSFILTER-EN", null);

		radioButton1 = (RadioButton) view.findViewById(R.id.radioBtn1);
		radioButton2 = (RadioButton) view.findViewById(R.id.radioBtn2);
		radioButton3 = (RadioButton) view.findViewById(R.id.radioBtn3);

		cancelBtn = (MSFButton) view.findViewById(R.id.BOTTOM_CANCEL_BTN);
		doneBtn = (MSFButton) view.findViewById(R.id.BOTTOM_DONE_BTN);
	}

	private void setUpController() {

		cancelBtn.setText(getString("DT_CANCEL_BTN"));
		doneBtn.setText(getString("DT_DONE_BTN"));
		
		doneBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		radioButton1.setOnClickListener(this);
		radioButton2.setOnClickListener(this);
		radioButton3.setOnClickListener(this);

		// A null index, or any value other than "0" or "1", ticks nothing here; radioButton3 is
		// never ticked from the stored value.
		if (index == null) {
			radioButton1.setChecked(false);
			radioButton2.setChecked(false);

		} else {

			if (index.equals("0")) {
				radioButton1.setChecked(true);

			} else if (index.equals("1")) {

				radioButton2.setChecked(true);

			}
		}

		setUpAdapter();

	}

	private void setUpAdapter() {

	}

	@Override
	public void onClick(View v) {

		// The first two buttons store "0" and "1", which are the values setUpController maps back
		// to them.
		if (v == doneBtn) {

			// The third button removes the stored value, so the list keeps the server's order. With
			// nothing ticked, Done keeps the stored value as it was.
			if (radioButton1.isChecked()) {

				Util.getPrefs(this.getActivity())
						.edit()
						.putString(accountID + " -POSFILTER-EN",
								Integer.toString(0)).commit();

			} else if (radioButton2.isChecked()) {

				Util.getPrefs(this.getActivity())
						.edit()
						.putString(accountID + " -POSFILTER-EN",
								Integer.toString(1)).commit();

			} else if (radioButton3.isChecked()) {

				Util.getPrefs(this.getActivity()).edit()
						.remove(accountID + " -POSFILTER-EN").commit();

			}

			removeFragment(this);

		} else if (v == cancelBtn) {
			removeFragment(this);

		}

	}

}
