/*
 * Lets the user choose which headers a positions or active-orders screen shows: the grid holds the
 * chosen headers and the list holds the remaining configured ones, and dragging an item from
 * either onto a grid cell swaps it in. onCreateView only finds the views; proceed then runs
 * setUpController, which fills both adapters, posts a pass that records each grid cell's
 * rectangle, and installs the touch and drag listeners. Each touch handler starts a drag and
 * records its source index, which the drop handler reads. Save stores the grid's order in
 * preferences per account.
 */
package com.brivibex.meltano.positions;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipDescription;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.brivibex.meltano.AccountDetails;
import com.brivibex.meltano.CommonFragment;
import com.brivibex.meltano.CxStatic;
import com.brivibex.meltano.R;
import com.brivibex.parser.MSFConfig;
import com.brivibex.ui.adapter.MSFCommonAdapter;
import com.brivibex.ui.adapter.MSFPopulationListener;
import com.brivibex.ui.button.MSFButton;
import com.brivibex.ui.textview.MSFTextView;
import com.brivibex.util.Util;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class CustomizeHeaderFragment extends CommonFragment {
	/**
	 * Optional callback, notified from both onFragmentResume and proceed.
	 */
	private OnFragmentResumeListener fragmentResume;
	private MyDragEventListener myDragEventListener = new MyDragEventListener();
	private MSFTextView header;
	private MSFButton saveButton, cancelButton;
	private MSFTextView titleMsfTextView;
	private GridView gridViewDisplay;
	private ListView listViewDisplay;
	private MSFCommonAdapter<String> gridViewAdapter, listViewAdapter;
	private String screen;
	/**
	 * Screen position of the grid, read after layout and added to grid-relative event coordinates
	 * so they can be compared with the recorded cell rectangles.
	 */
	private int gridViewX, gridViewY;
	/**
	 * One rectangle per MSFTextView child of the grid, in child order, so index i stands for both
	 * grid child i and adapter position i.
	 */
	private List<Rect> gridItemPositions = new ArrayList<Rect>();
	/**
	 * Prefix, posh_ or aoh_, joined to each header key to look up its display label.
	 */
	private String pre;
	/**
	 * Source of the current drag: the touch handler that starts it sets one of these to an index
	 * and the other to -1.
	 */
	private int listPosition, gridPosition;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = setBaseView(R.layout.base_layout, inflater, container);
		addContent(R.layout.customize_header, inflater, contentView);
		setUpViews(contentView);
		return contentView;
	}

	/**
	 * Puts the dropped text into the target cell and sends that cell's old text back to where the
	 * drag came from. Example: grid [A, B, C] and list [X, Y]; dropping Y (listPosition 1) on cell
	 * 2 gives grid [A, B, Y] and list [X, C]. Dropping grid cell 1 on cell 2 gives [A, C, B].
	 */
	private void addRemoveItemFromGrid(int position, String from, String to) {

		gridViewAdapter.set(position, to);
		if (gridPosition != -1) {
			gridViewAdapter.set(gridPosition, from);
		}
		gridViewAdapter.notifyDataSetChanged();

		if (listPosition != -1) {
			listViewAdapter.set(listPosition, from);
			listViewAdapter.notifyDataSetChanged();
		}
	}

	protected class MyDragEventListener implements View.OnDragListener {

		public boolean onDrag(View v, DragEvent event) {

			// Handles each of the expected events
			switch (event.getAction()) {

			// Signal to start the drag and drop operation.
			case DragEvent.ACTION_DRAG_STARTED:
				// Returning false for drags without plain text means this view gets no further
				// events for that drag; both touch handlers create plain-text clip data.
				if (event.getClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
					break;
				} else {
					return false;
				}

			case DragEvent.ACTION_DRAG_LOCATION:
				break;

			// Signals the drop target that the drag point has entered its active area.
			case DragEvent.ACTION_DRAG_ENTERED:
				break;

			case DragEvent.ACTION_DRAG_EXITED:
				break;

			case DragEvent.ACTION_DROP:
				if (v == gridViewDisplay) {
					// Starts at 1, so cell 0 is never a drop target; the first rectangle that
					// contains the drop point wins.
					for (int i = 1; i < gridItemPositions.size(); i++) {
	
						int currentX = (int) event.getX() + gridViewX;
						int currentY = (int) event.getY() + gridViewY;
	
						Rect rect = gridItemPositions.get(i);
						if (rect.contains(currentX, currentY)) {
							// The clip text is the header key of the dragged item, as set by the
							// touch handlers.
							ClipData.Item item = event.getClipData().getItemAt(0);
							addRemoveItemFromGrid(i, gridViewAdapter.getItem(i), item.getText().toString());
	
							break;
						}
					}
				} else {
					// Drops on any view other than the grid are refused.
					return false;
				}
				break;

			// Signals the end of the drag and drop operation.
			case DragEvent.ACTION_DRAG_ENDED:
				break;
			default:
				return false;
			}
			return true;
		}
	};

	private void setUpController() {
		// SCREEN picks the title, the config key that lists every available header, and the label
		// prefix.
		screen = getArguments().getString("SCREEN");

		String key = null;
		if (screen.equals("CS_POSITIONS")) {
			titleMsfTextView.setText(getString("POS_CUSTOMIZEHEADER_LBL"));

			// The credit key is the default and is replaced when the account type is hedge or
			// non-hedge.
			key = "POSITIONS_HEADER_CREDIT_KEY";
			int acc_type = getUserProperties().getAccType();
			if (acc_type == ACCOUNT_TYPE_HEDGE) {
				key = "POSITIONS_HEADER_HEDGE_KEY";
			} else if (acc_type == ACCOUNT_TYPE_NONHEDGE) {
				key = "POSITIONS_HEADER_NONHEDGE_KEY";
			}

			pre = "posh_";
		} else if (screen.equals("CS_ACTIVEORDERS")) {
			titleMsfTextView.setText(getString("AO_CUSTOMIZEHEADER_LBL"));

			key = "ACTIVEORDERS_HEADER_KEY";

			pre = "aoh_";
		}

		List<String> value = (List<String>) MSFConfig.getAppConfigData(getActivity(), key);

		int accType = AccountDetails.getInstance(getActivity()).getLoginUserpropertiesResponse().getAccType();
		if (accType == ACCOUNT_TYPE_CREDIT) {
			// Credit accounts never get marginrate among the available headers.
			value.remove("marginrate");
		}

		// A copy is passed because setUpListAdapter removes the already chosen headers from the
		// list it receives.
		List<String> grid_value = new ArrayList<String>();
		grid_value.addAll(value);

		setUpListAdapter(grid_value);

		saveButton.setText(getString("POS_SAVE_BTN"));

		cancelButton.setText(getString("POS_CANCEL_BTN"));

		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String account = AccountDetails.getInstance(getActivity()).getAccountId().trim();
				// The brackets are stripped, so items that print as [a, b] are saved as a, b.
				String toSave = gridViewAdapter.getItems().toString().replace("[", "").replace("]", "");
				if (screen.equals("CS_POSITIONS")) {
					// The key joins the trimmed account id with the screen name, so each account
					// keeps its own header order.
					Util.getPrefs(getActivity()).edit().putString(account + " -POSITION_HEADERS" + "-EN", toSave).commit();
				} else if (screen.equals("CS_ACTIVEORDERS")) {
					Util.getPrefs(getActivity()).edit().putString(account + " -ACTIVEORDER_HEADERS" + "-EN", toSave).commit();
				}
				removeFragment(CustomizeHeaderFragment.this);
			}

		});

		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				removeFragment(CustomizeHeaderFragment.this);
			}

		});

		// Posted so that it runs after the grid has been laid out and its children and screen
		// position exist; the rectangles are read only here.
		gridViewDisplay.post(new Runnable() {

			@Override
			public void run() {
				int[] location = new int[2];
				gridViewDisplay.getLocationOnScreen(location);
				gridViewX = location[0];
				gridViewY = location[1];

				int childCount = gridViewDisplay.getChildCount();
				for (int i = 0; i < childCount; i++) {
					if (gridViewDisplay.getChildAt(i) instanceof MSFTextView) {
						MSFTextView childAt = (MSFTextView) gridViewDisplay.getChildAt(i);

						Rect rect = new Rect();
						childAt.getGlobalVisibleRect(rect);
						gridItemPositions.add(rect);
					}

				}
			}
		});
		gridViewDisplay.setOnDragListener(myDragEventListener);

		gridViewDisplay.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {

					// Starts at 1 like the drop handler, so cell 0 cannot be dragged.
					for (int i = 1; i < gridItemPositions.size(); i++) {

						int currentX = (int) event.getX() + gridViewX;
						int currentY = (int) event.getY() + gridViewY;

						Rect rect = gridItemPositions.get(i);
						if (rect.contains(currentX, currentY)) {
							ClipData.Item item = new ClipData.Item(gridViewAdapter.getItem(i));

							View view = gridViewDisplay.getChildAt(i);
							ClipData dragData = new ClipData("Item", new String[] { ClipDescription.MIMETYPE_TEXT_PLAIN }, item);
							// The header key also goes in as local state, but the drop handler
							// reads the text from the clip data.
							view.startDrag(dragData, new BGDragShadowBuilder(view), gridViewAdapter.getItem(i), 0);
							// Marks the drag as coming from the grid, so a drop swaps the target's
							// old text into cell i.
							listPosition = -1;
							gridPosition = i;

							break;
						}
					}
				}
				// Returning false leaves the event to the grid's own touch handling.
				return false;
			}
		});

		listViewDisplay.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
					Rect rect = new Rect();
					int childCount = listViewDisplay.getChildCount();

					int[] location = new int[2];
					listViewDisplay.getLocationOnScreen(location);

					// Raw screen coordinates minus the list's screen position give coordinates in
					// the list's frame, which is the frame getHitRect uses for its children.
					int currentX = (int) event.getRawX() - location[0];
					int currentY = (int) event.getRawY() - location[1];

					for (int i = 0; i < childCount; i++) {
						View childAt = listViewDisplay.getChildAt(i);
						childAt.getHitRect(rect);
						if (rect.contains(currentX, currentY)) {

							// The visible-child index is offset by the first visible position to
							// give the adapter index.
							int adapterPosition = listViewDisplay.getFirstVisiblePosition() + i;
							ClipData.Item item = new ClipData.Item(listViewAdapter.getItem(adapterPosition));

							ClipData dragData = new ClipData("Item", new String[] { ClipDescription.MIMETYPE_TEXT_PLAIN }, item);
							childAt.startDrag(dragData, new BGDragShadowBuilder(childAt), listViewAdapter.getItem(adapterPosition), 0);
							gridPosition = -1;
							// Marks the drag as coming from the list, so a drop puts the replaced
							// grid header into this row.
							listPosition = adapterPosition;
							break;
						}
					}
				}
				return false;
			}
		});
	}

	private void setUpListAdapter(List<String> gridViewList) {
		// Starts empty and is filled from the current headers once the adapter is attached.
		gridViewAdapter = new MSFCommonAdapter<String>(getActivity(), new ArrayList<String>());
		int[] to = { R.id.titleTextView };
		gridViewAdapter.setLayoutTextViews(R.layout.customize_header_grid, to);

		gridViewAdapter.setOnRowCreateListener(new MSFCommonAdapter.OnRowCreateListener<String>() {

			@Override
			public void onRowCreate(View row, int position, String rowData, View[] cols) {
				// Cell 0 is drawn without a background and in grey text, and the drag handling
				// skips it.
				if (position == 0) {
					((MSFTextView) cols[0]).setBackgroundDrawable(null);
					((MSFTextView) cols[0]).setTextColor(Color.parseColor("#575757"));
				}
				if (position == 0 || position == 3) {
					((MSFTextView) cols[0]).setGravity(Gravity.CENTER_VERTICAL);
				}

			}
		});
		gridViewAdapter.setPopulationListener(new MSFPopulationListener<String>() {

			@Override
			public void populateFrom(View row, int position, String rowData, View[] cols) {
				// A label comes from pre plus the header key, and an empty () in it is filled with
				// the account currency, so Value () becomes Value (JPY).
				final String hint = "(" + AccountDetails.getInstance(getMainActivity()).getCurrenecy() + ")";
				((MSFTextView) cols[0]).setText(getString(pre + rowData).replace("()", hint));

			}

			@Override
			public void onRowCreate(View[] views) {
			}
		});
		gridViewDisplay.setAdapter(gridViewAdapter);

		List<String> initialValues = null;
		if (screen.equals("CS_POSITIONS")) {
			// The grid starts with the headers that CxStatic reports for this screen.
			initialValues = CxStatic.getPositionHeaders(getActivity());
		} else if (screen.equals("CS_ACTIVEORDERS")) {
			initialValues = CxStatic.getActiveOrderHeaders(getActivity());
		}
		gridViewAdapter.addAll(initialValues);
		gridViewAdapter.notifyDataSetChanged();

		listViewAdapter = new MSFCommonAdapter<String>(getActivity(), new ArrayList<String>());
		int[] to1 = { R.id.titleTextView };
		listViewAdapter.setLayoutTextViews(R.layout.customize_header_list, to1);
		listViewAdapter.setPopulationListener(new MSFPopulationListener<String>() {

			@Override
			public void populateFrom(View row, int position, String rowData, View[] cols) {
				final String hint = "(" + AccountDetails.getInstance(getMainActivity()).getCurrenecy() + ")";
				((MSFTextView) cols[0]).setText(getString(pre + rowData).replace("()", hint));
			}

			@Override
			public void onRowCreate(View[] views) {
			}
		});

		listViewDisplay.setAdapter(listViewAdapter);
		// The list shows only configured headers that are not already in the grid, so each header
		// appears in one place.
		gridViewList.removeAll(initialValues);
		listViewAdapter.addAll(gridViewList);
		listViewAdapter.notifyDataSetChanged();
	}

	private void setUpViews(View content) {
		header = (MSFTextView) content.findViewById(R.id.pageTitleTextView);

		// The title bar takes the configured header colour when one is available.
		if (CxStatic.isHeaderColorAvailable(getActivity())) {
			header.setBackgroundColor(Color.parseColor(CxStatic.getHeaderColor(getActivity())));

		}

		gridViewDisplay = (GridView) content.findViewById(R.id.gridView1);
		listViewDisplay = (ListView) content.findViewById(R.id.listView1);
		saveButton = (MSFButton) content.findViewById(R.id.BOTTOM_DONE_BTN);
		cancelButton = (MSFButton) content.findViewById(R.id.BOTTOM_CANCEL_BTN);

		// Same id as header, so both fields refer to the same view.
		titleMsfTextView = (MSFTextView) content.findViewById(R.id.pageTitleTextView);
	}

	@Override
	public void onFragmentResume() {
		super.onFragmentResume();
		if (fragmentResume != null) {
			fragmentResume.onFragmentResume();
		}
	}

	/**
	 * Callback a host can set to hear when this fragment resumes or proceeds.
	 */
	public static interface OnFragmentResumeListener {
		public void onFragmentResume();
	}

	@Override
	protected void proceed() {
		super.proceed();
		if (fragmentResume != null) {
			fragmentResume.onFragmentResume();
		}
		// Builds the adapters and listeners after notifying the callback; onCreateView must
		// already have found the views.
		setUpController();
	}

	public void setOnFragmentResume(OnFragmentResumeListener fragmentResume) {
		this.fragmentResume = fragmentResume;
	}

}
