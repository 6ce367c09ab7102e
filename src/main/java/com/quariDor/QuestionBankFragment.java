/*
 * Shows one question of a test inside a host activity and passes the user's answers to
 * QuestionBankViewModel. onCreateView builds the views and then observes a SuperAwesomeData
 * stream; its type field picks the action: 6 renders a question, 2 handles a submit result, 3
 * warns about switching sections, 4 hides the question, 5 opens the filter list, 7 shows a toast,
 * 20 and 21 show and hide progress, and 8 shows the competitor share. Question bodies, group text
 * and matrix cells go into newly built WebViews. Instruction HTML goes through Html.fromHtml with
 * this fragment as the ImageGetter, which reads images from, and downloads them into, a FileCache
 * scoped to the test. The host activity is cast to Test_player_Activity in several places, so it
 * must be hosted by that class.
 */
package com.quariDor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvinex.Activity.NavigationNewActivity;
import com.obsanix.Activity.Results;
import com.tech.customImageView.ZoomView;
import com.tech.humanperitus.R;
import com.tech.imageLoder.FileCache;
import com.tech.imageLoder.Utils;
import com.tech.internetconnection.Connection;
import com.velvoto.Activity.TestList;
import com.velvoto.Adapter.MultiSpinnerAdapter;
import com.velvoto.Bean.MatrixOptionItem;
import com.velvoto.Bean.OptionsItem;
import com.velvoto.util.QuestionFilterPopUp;
import com.zalvitec.Activity.ParentFragment;
import com.zalvitec.Bean.Question;
import com.zalvitec.prefrence.DatabaseManager;
import com.zalvitec.prefrence.SessionManager;
import com.zalvitec.util.CommonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Implements Html.ImageGetter so that each <img> in the instruction HTML is resolved through
 * getDrawable.
 */
public class QuestionBankFragment extends ParentFragment implements Html.ImageGetter {
	TextView offlineDataTextView;
	/**
	 * Set to true near the end of onCreateView, once the views and observers exist.
	 */
	public boolean isLoaded = false;
	public static final String QUES_QUES_SEPARATOR = ";";
	public static final String QUES_SECOND_SEPARATOR = "-";
	/**
	 * Argument key under which newInstance stores the section id; onCreate reads it back into
	 * sectionid.
	 */
	private static final String ARG_POSITION = "position";
	String sectionid;
	private LinearLayout optionRecyclerView;
	private LinearLayout matrixOptionLayout;
	private EditText subjectivetype;
	QuestionBankViewModel superAwesomeViewModel;
	private LinearLayout grouptxt_linear = null;
	private LinearLayout webView_ques_linear = null;
	private TextView tvQuestion;
	private TextView tv_explanation;
	private QuestionFilterPopUp questionFilterPopUp;
	private ScrollView scrollview;
	FileCache fileCache;
	/**
	 * Page template for every WebView here; its %s is filled with text cleaned by
	 * replacespecialcharacter.
	 */
	String text = "<html><body style=\"text-align:justify\"> %s </body></Html>";
	private LinearLayout questionLayout;
	private LinearLayout layout_instruction;
	private ImageView img_dropdown;
	private LinearLayout columnOneLayout, columnTwoLayout;
	private CardView see_answer_card_view;
	private TextView correct_number_of_users;
	private String instruction;
	private TextView txt_instrution;
	private String testId;
	/**
	 * Static, so it is shared by all instances; each onCreate overwrites it with the display width
	 * in pixels.
	 */
	public static int Measuredwidth;
	/**
	 * Chooses the WebView text zoom in setWebViewSetting; the default 17 maps to 100%.
	 */
	public static int fontType = 17;
	public static boolean isTextinHindi;
	public static boolean isTextinHindiSupported;
	/**
	 * Passed as the header argument to showFilterView when a type 5 update arrives.
	 */
	String selectedTypeHeader = "";

	/**
	 * onCreate reads the "position" and "instr" keys and onCreateView reads "quesIndex", so the
	 * fragment should be built here so that those arguments exist.
	 */
	public static QuestionBankFragment newInstance(String sectionid, int currentSectionPos, String instruction, int index) {
		QuestionBankFragment fragment = new QuestionBankFragment();
		Bundle args = new Bundle();
		args.putString(ARG_POSITION, sectionid);
		args.putInt("currentSectionPos", currentSectionPos);
		args.putString("instr", instruction);
		args.putInt("quesIndex", index);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fileCache = new FileCache(getActivity());
		if (getArguments() != null) {
			instruction = getArguments().getString("instr");
		}
		// This runs outside the null check above, so the fragment must have arguments or it
		// throws.
		sectionid = getArguments().getString(ARG_POSITION);
		// Reads the current test id from the default shared preferences, or "" if it is absent;
		// later calls pass it to the view model with each action.
		testId = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("testId", "");
		// Replaces the cache built at the start of onCreate with one scoped to testId; getBitmap
		// reads and writes through this instance.
		fileCache = new FileCache(getActivity(), testId);
		Point size = new Point();
		Objects.requireNonNull(getActivity()).getWindowManager().getDefaultDisplay().getSize(size);
		Measuredwidth = size.x;
	}

	/**
	 * Sets up a WebView for question content. fontType picks the text zoom: 13→50, 15→75, 17→100,
	 * 20→125, 22→150. Any other value leaves the WebView's default zoom. JavaScript is on, the app
	 * cache is off, and form data is not saved.
	 */
	private void setWebViewSetting(WebView webView) {
		CommonUtils.restrictdatafromcopy(webView);
		WebSettings webSettings = webView.getSettings();
		webView.setVerticalScrollBarEnabled(false);
		switch (fontType) {
			case 13:
				webSettings.setTextZoom(50);
				break;
			case 15:
				webSettings.setTextZoom(75);
				break;
			case 17:
				webSettings.setTextZoom(100);
				break;
			case 20:
				webSettings.setTextZoom(125);
				break;
			case 22:
				webSettings.setTextZoom(150);
				break;
		}
		webSettings.setDefaultFontSize(12);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setAppCacheEnabled(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setSaveFormData(false);
		webView.resumeTimers();
		webView.setWebChromeClient(new WebChromeClient());
	}

	/**
	 * Takes a View visibility constant such as View.VISIBLE or View.GONE.
	 */
	public void showHideInternetConnectivity(final int value) {
		offlineDataTextView.setVisibility(value);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_question_bank, container, false);
		optionRecyclerView = (LinearLayout) rootView.findViewById(R.id.option_rv);
		optionRecyclerView.setNestedScrollingEnabled(false);
		webView_ques_linear = (LinearLayout) rootView.findViewById(R.id.webView_ques);
		tv_explanation = (TextView) rootView.findViewById(R.id.tv_explanation);
		tvQuestion = (TextView) rootView.findViewById(R.id.tvQuestion);
		offlineDataTextView = (TextView) rootView.findViewById(R.id.offlineData);
		// The offline banner reflects connectivity only at inflate time; callers change it later
		// through showHideInternetConnectivity.
		if (!Connection.getInstance(getActivity()).isOnline()) {
			offlineDataTextView.setVisibility(View.VISIBLE);
		}
		subjectivetype = (EditText) rootView.findViewById(R.id.subjective_text);
		grouptxt_linear = (LinearLayout) rootView.findViewById(R.id.grouptxt_linear);
		scrollview = (ScrollView) rootView.findViewById(R.id.scrollview);
		see_answer_card_view = (CardView) rootView.findViewById(R.id.see_answer_card_view);
		correct_number_of_users = (TextView) rootView.findViewById(R.id.correct_number_of_users);
		TextView tv_discussOnWhatsApp = (TextView) rootView.findViewById(R.id.discuss_on_whats_app);
		questionLayout = (LinearLayout) rootView.findViewById(R.id.parentlayout);
		layout_instruction = (LinearLayout) rootView.findViewById(R.id.layout_instruction);
		RelativeLayout relativeLayout = rootView.findViewById(R.id.btn_instruction);
		img_dropdown = (ImageView) rootView.findViewById(R.id.img_dropdown);
		txt_instrution = (TextView) rootView.findViewById(R.id.txt_instrution);
		columnOneLayout = (LinearLayout) rootView.findViewById(R.id.column_one_rv);
		columnTwoLayout = (LinearLayout) rootView.findViewById(R.id.column_two_rv);
		matrixOptionLayout = (LinearLayout) rootView.findViewById(R.id.matrix_options_layout);

		tv_discussOnWhatsApp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Scrolls to the top first. The 200 ms delay lets the scroll be drawn before the
				// content view is captured and saved; a failed save is only printed.
				scrollview.scrollTo(0, scrollview.getTop());

				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						Bitmap b = CommonUtils.getScreenShot(Objects.requireNonNull(getActivity()).getWindow().getDecorView().findViewById(android.R.id.content));
						try {
							CommonUtils.saveBitmap(b, getActivity());
						} catch (IOException e) {
							e.printStackTrace();
						}

					}
				}, 200);
			}
		});
		// instruction comes from the "instr" argument and must not be null. "NA" or an empty
		// string hides the whole instruction block.
		if (instruction.equalsIgnoreCase("NA") || instruction.equalsIgnoreCase("")) {
			layout_instruction.setVisibility(View.GONE);
		} else {
			if (getActivity() != null) {
				// onCreateView runs on the main thread, so runOnUiThread runs this block at once.
				// It parses the instruction HTML with this fragment as the image getter, which
				// starts one LoadImage per <img>.
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (!instruction.equalsIgnoreCase("NA") && !instruction.equalsIgnoreCase("")) {
							Spanned spanned = Html.fromHtml(instruction, QuestionBankFragment.this, null);
							txt_instrution.setText(spanned);
						} else {
							layout_instruction.setVisibility(View.GONE);
						}
					}
				});
			}
		}

		// Toggles the instruction text and swaps the arrow icon. The HTML is parsed again each
		// time it opens, so its images are requested again.
		relativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if (txt_instrution.getVisibility() == View.GONE) {
					txt_instrution.setVisibility(View.VISIBLE);
					img_dropdown.setImageResource(R.drawable.dropup_arrow);
					Spanned spanned = Html.fromHtml(instruction, QuestionBankFragment.this, null);
					txt_instrution.setText(spanned);
				} else {
					txt_instrution.setVisibility(View.GONE);
					img_dropdown.setImageResource(R.drawable.ic_action);
				}
			}
		});

		// Each keystroke stores the whole answer text for testId. The view model is assigned
		// further down in this method, before any question text can be set.
		subjectivetype.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence s, int i, int i1, int i2) {
				superAwesomeViewModel.setSubjectiveAnswerText(s.toString(),testId);
			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});


		// The starting question index comes from newInstance and is passed to the view model
		// together with testId.
		int quesIndex = getArguments().getInt("quesIndex");
		// The view model is scoped to this fragment. Observing with the view lifecycle owner stops
		// updates once the view is destroyed.
		superAwesomeViewModel = ViewModelProviders.of(this).get(QuestionBankViewModel.class);
		superAwesomeViewModel.getSuperAwesomeViewModel(testId, quesIndex).observe(getViewLifecycleOwner(), new Observer<QuestionBankViewModel.SuperAwesomeData>() {
			@Override
			public void onChanged(QuestionBankViewModel.SuperAwesomeData superAwesomeData) {
				if (superAwesomeData != null) {
					if (superAwesomeData.type == 2) {
						observeSubmitTest(superAwesomeData);
					} else if (superAwesomeData.type == 3) {
						switchSectionDialog();
					} else if (superAwesomeData.type == 4) {
						showOrHideVisibility(View.GONE, true);
					} else if (superAwesomeData.type == 5) {
						questionFilterPopUp.showFilterView(superAwesomeData.index, superAwesomeData.isFromPreview, superAwesomeData.questions, selectedTypeHeader);
					} else if (superAwesomeData.type == 6) {
						setQAObserver(superAwesomeData);
					} else if(superAwesomeData.type==7){
						Toast.makeText(getActivity(), superAwesomeData.result, Toast.LENGTH_SHORT).show();
					} else if(superAwesomeData.type==20){
						showProgressDialog(true);
					} else if(superAwesomeData.type==21){
						hideProgressDialog();
					} else if(superAwesomeData.type==8 && superAwesomeData.isSuccess){
						setpercentageCompCard(superAwesomeData.result);
					}
				}
			}
		});
		// The fragment's view is the ZoomView that wraps the inflated layout, not the layout
		// itself.
		ZoomView zoomView = new ZoomView(getActivity());
		zoomView.addView(rootView);
		isLoaded = true;
		// LiveData reaches an observer only once its lifecycle is started, which comes after
		// onCreateView returns, so the popup exists before a type 5 update calls showFilterView.
		questionFilterPopUp = new QuestionFilterPopUp(QuestionBankFragment.this.getActivity(), new QuestionFilterPopUp.PopUpQuestionSelected() {
			@Override
			public void onQuestionSelected(int index, int listType, boolean isFromReview, int mode) {
				// Mode 1 jumps to a question, mode 2 loads a filter list, mode 3 notifies the
				// activity, and mode 4 shows the content when isFromReview is true and hides it
				// otherwise.
				if (mode == 1) {
					superAwesomeViewModel.onFilterItemClick(testId, index, listType);
				} else if (mode == 2) {
					setFilterListView(index, isFromReview);
				} else if (mode == 3) {
					if(getActivity()!=null){
						((Test_player_Activity) getActivity()).setViewSelected();
					}
				} else if (mode == 4) {
					showOrHideVisibility(isFromReview ? View.VISIBLE : View.GONE, false);
				}
			}
		}, true);

		// Starts the activity's countdown each time this view is created.
		Test_player_Activity activity = (Test_player_Activity) getActivity();
		if (activity != null) {
			activity.startCountDown();
		}
		return zoomView;
	}

	/**
	 * Shows the result in green, followed by a black label at size 14, and also reveals the
	 * explanation that setQAObserver hid.
	 */
	private void setpercentageCompCard(String result){
		see_answer_card_view.setVisibility(View.VISIBLE);
		correct_number_of_users.setText(CommonUtils.setSpanTextwithoutfont(result, getResources().getColor(R.color.Green)));
		correct_number_of_users.append(CommonUtils.setSpanText(" of Competitors got this right.", Color.BLACK, 14));

		tv_explanation.setVisibility(View.VISIBLE);
	}

	/**
	 * A non-cancelable notice whose only button just dismisses it.
	 */
	private void switchSectionDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setCancelable(false);
		builder.setMessage(R.string.cant_switch_section);
		builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
			}
		});
		builder.show();
	}

	public void setFontSize() {
		superAwesomeViewModel.setFont(testId);
	}

	public void getNextPreviousQuestion(boolean isNext, int prevCurrent) {
		// Passes the activity's static currentViewType along, so filtering follows the list type
		// the activity has selected.
		superAwesomeViewModel.onClickNextPrevButton(isNext, testId, Test_player_Activity.currentViewType, prevCurrent);
	}

	public ArrayList<Question> getAllQuestions() {
		return superAwesomeViewModel.getQuestions();
	}

	public int getLastQuestionIndex() {
		return superAwesomeViewModel.getCurrentQuesIndex();
	}

	/**
	 * Does nothing until onCreateView has assigned the view model; otherwise it runs the view
	 * model's getTestQuestions task for the section and index, with testId trimmed.
	 */
	public void setObserver(String sectionId, int index) {
		if (superAwesomeViewModel != null) {
			superAwesomeViewModel.new getTestQuestions(sectionId, testId.trim(), index, Test_player_Activity.currentViewType, false).execute();
		}
	}

	public void submitTest(String sectionId,long timespent,String status,String category,String userid){
		Calendar calendar = Calendar.getInstance();
		// Locale.US keeps the "yyyy-MM-dd HH:mm:ss" end time in ASCII digits whatever the device
		// locale.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		String endTime = simpleDateFormat.format(calendar.getTime());
		if(superAwesomeViewModel!=null){
			superAwesomeViewModel.submitTest(testId,userid,category,endTime,sectionId,timespent,status);
		}
	}

	private void updateQuestionStatus(boolean isChecked, String optionId, int status) {
		// optionId must be a decimal integer string; anything else throws NumberFormatException.
		superAwesomeViewModel.setQuestionOption(Integer.parseInt(optionId), isChecked, testId,status);
	}

	/**
	 * The timer-over variant: when online it calls showSubmitDialog(true). When offline, both
	 * overloads open submitAnswerQuit with typeIs 0.
	 */
	public void submitAnswer(String message) {
		if (getActivity() == null) {
			return;
		}
		if (!Connection.getInstance(getActivity()).isOnline()) {
			submitAnswerQuit(0);
		} else {
			showSubmitDialog(true);
		}
	}

	/**
	 * The manual variant: when online it calls showSubmitDialog(false).
	 */
	public void submitAnswer() {
		if (getActivity() == null) {
			return;
		}
		if (!Connection.getInstance(getActivity()).isOnline()) {
			submitAnswerQuit(0);
		} else {
			showSubmitDialog(false);
		}
	}

	/**
	 * Retry calls submitAnswer() when typeIs is 0, otherwise the timer-over overload. Quit closes
	 * the host activity. The dialog cannot be dismissed any other way.
	 */
	public void submitAnswerQuit(final int typeIs) {
		new AlertDialog.Builder(getActivity())
				.setTitle(R.string.alert)
				.setMessage(R.string.no_internet_connection)
				.setCancelable(false)
				.setPositiveButton(getResources().getString(R.string.question_tryagain),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
											int whichButton) {
								if (typeIs == 0) {
									submitAnswer();
								} else {
									submitAnswer(getString(R.string.test_time_over));
								}
							}
						}).setNegativeButton(getResources().getString(R.string.question_quit), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						getActivity().finish();
					}
				}).setIcon(R.drawable.alert).show();
	}

	public void popupQuesList(int type, boolean isFromReview) {
		questionFilterPopUp.popupQuesList(type, isFromReview);
	}

	/**
	 * Runs the view model's list task; the filtered list comes back through the observer as a type
	 * 5 update.
	 */
	private void setFilterListView(int type, boolean isFromReview) {
		superAwesomeViewModel.new getPopupListQuestions(type, isFromReview, testId).execute();
	}

	public void setMarkQuestion(boolean isBookMark) {
		// The toast names the new state before the background bookmark task runs.
		Toast.makeText(getActivity(), getString(isBookMark?R.string.marked_for_review:R.string.unmarked),Toast.LENGTH_SHORT).show();
		superAwesomeViewModel.new SetBookmark(isBookMark, testId).execute();
	}

	private void setButtonEnabled(boolean isEnabled) {
		Test_player_Activity activity = (Test_player_Activity) getActivity();
		if(activity!=null){
			activity.btnNext.setEnabled(isEnabled);
			activity.btnPrev.setEnabled(isEnabled);
		}
	}
	
	/**
	 * type is a View visibility constant applied to the question and option containers. Next and
	 * previous stay enabled in both branches, while hiding also disables the mark and font
	 * controls and shows a "no question" toast.
	 */
	private void showOrHideVisibility(int type,boolean isFromPreview){
		Test_player_Activity activity = (Test_player_Activity) getActivity();
		if(activity!=null){
			questionLayout.setVisibility(type);
			optionRecyclerView.setVisibility(type);
			if(type!=View.GONE){
				setButtonEnabled(true);
				activity.markquestion.setEnabled(true);
				activity.questionfontsize.setEnabled(true);
			} else {
				Toast.makeText(getActivity(), R.string.no_question_found, Toast.LENGTH_SHORT).show();
				activity.markquestion.setEnabled(false);
				activity.questionfontsize.setEnabled(false);
				setButtonEnabled(true);
			}
		}
	}
	
	/**
	 * Renders a type 6 update. It first clears what the previous question left: matrix and column
	 * views are emptied, the answer card and explanation are hidden, the scroll returns to the
	 * top, and the content is made visible. Then it fills the body, the group text and the answer
	 * area.
	 */
	public void setQAObserver(QuestionBankViewModel.SuperAwesomeData superAwesomeData) {
		matrixOptionLayout.removeAllViews();
		columnOneLayout.removeAllViews();
		columnTwoLayout.removeAllViews();
		see_answer_card_view.invalidate();
		see_answer_card_view.setVisibility(View.GONE);
		tv_explanation.setVisibility(View.GONE);
		tv_explanation.invalidate();
		scrollview.scrollTo(0, 0);
		showOrHideVisibility(View.VISIBLE, false);

		Test_player_Activity activity = (Test_player_Activity) getActivity();
		if (activity != null) {
			// Shows value in parentheses, so 3 becomes "(3) ".
			activity.tv_count.setText("("+superAwesomeData.value+") ");
			activity.markquestion.setChecked(superAwesomeData.markquestion);
		}

		// Text of four characters or fewer counts as absent, so "" or "NA" shows "Not Available".
		// Joining the string drops the HTML styling, because the Spanned is converted to plain
		// text.
		if (superAwesomeData.explanation.length() > 4) {
			tv_explanation.setText("Explanation : " + Html.fromHtml(superAwesomeData.explanation));
		} else {
			tv_explanation.setText("Explanation : Not Available");
		}

		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});


		// doInBackground does no work, so setGroupText only puts off building the body WebView
		// until onPostExecute on the main thread.
		new setGroupText(webView_ques_linear, superAwesomeData.BodyTextLinear).execute();

		
		// Group text longer than four characters is shown. It is rendered into its container in
		// either case.
		if(superAwesomeData.groupText.length() > 4){
			grouptxt_linear.setVisibility(View.VISIBLE);
		} else {
			grouptxt_linear.setVisibility(View.GONE);
		}

		new setGroupText(grouptxt_linear, superAwesomeData.groupText).execute();

		
		if (superAwesomeData.isSubjective) {
			optionRecyclerView.setVisibility(View.GONE);
			subjectivetype.setVisibility(View.VISIBLE);
			// setText fires the TextWatcher above, so the loaded answer is written back through
			// setSubjectiveAnswerText.
			subjectivetype.setText(superAwesomeData.subjectiveText);
		} else {
			subjectivetype.setVisibility(View.GONE);
			// singleQuestionType 1 builds the option list and 3 builds a matrix; other values add
			// no option views.
			if (superAwesomeData.singleQuestionType == 1) {
				optionRecyclerView.setVisibility(View.VISIBLE);
				// This brace-less if governs the for loop. Outside review mode, each option's
				// selection is reset to 0 before the adapter is built.
				if (!SessionManager.getInstance(getActivity()).getisfromreview())
				for (int i = 0; i < superAwesomeData.optionsItems.size(); i++) {
					superAwesomeData.optionsItems.get(i).setQuestionSelected(0);
				}
				QuestionBankOptionAdapterCustom customoptionAdapter = new QuestionBankOptionAdapterCustom(getActivity(), superAwesomeData.optionsItems,
						new QuestionBankOptionAdapterCustom.OptionItemSelected() {
							@Override
							public void optionSelected(boolean isChecked, String optionSelect, String question_id, int k) {
								if(getActivity() != null) {
									((OptionSelectedInterface) getActivity()).onOptionSelected(testId, sectionid, question_id, optionSelect);
								}
								if (optionSelect.equals(""+k)) {
									updateQuestionStatus(isChecked, optionSelect,5);
								} else {
									updateQuestionStatus(isChecked, optionSelect,6);
								}
								// activity is the cast captured above; its timePerQuestion is sent
								// as the trackingId, or 0 when there is no host.
								getCompetetorDataFromServer(question_id,optionSelect,k,activity!=null?activity.timePerQuestion:0);
							}
						}, superAwesomeData.isMulti);
				// Clears the container first, so rendering the same question again does not
				// duplicate options.
				optionRecyclerView.removeAllViews();
				customoptionAdapter.addAllOptionsItems(optionRecyclerView);
			} else if (superAwesomeData.singleQuestionType == 3) {
				optionRecyclerView.setVisibility(View.GONE);
				// Only column-1 items become rows; column headers come from each row's
				// matrixOptionItems.
				ArrayList<OptionsItem> columnOneList = new ArrayList<>();
				for (int i = 0; i < superAwesomeData.optionsItems.size(); i++) {
					if (superAwesomeData.optionsItems.get(i).getColumnNumber() == 1) {
						columnOneList.add(superAwesomeData.optionsItems.get(i));
					}
				}

				// Compared case-insensitively. "Radio" builds a checkbox grid, "DropDown" builds
				// one selector per row, and other values add nothing.
				if (superAwesomeData.matrixQuestionType.equalsIgnoreCase("Radio")) {
					columnOneLayout.setVisibility(View.VISIBLE);
					columnTwoLayout.setVisibility(View.VISIBLE);

					//set ColumnOne Question
					setUpColumnOneMatrixQuestion(columnOneLayout, columnOneList);

					//set ColumnTwo Question
					if (columnOneList.size() != 0) {
						// Column two is taken from the first row's items, so each row is assumed
						// to share that column set. initRadioButtonLayout then inserts a header
						// row into columnOneList.
						setUpColumnTwoMatrixQuestion(columnTwoLayout, columnOneList.get(0).matrixOptionItems);
						initRadioButtonLayout(columnOneList);
					}
				} else if (superAwesomeData.matrixQuestionType.equalsIgnoreCase("DropDown")) {
					initSpinnerLayout(columnOneList, superAwesomeData.questionId);
				}
			}
		}
	}

	/**
	 * Forwards the answer to syncResponsetoServer; trackingId carries the time value from the
	 * option callback.
	 */
	private void getCompetetorDataFromServer(String questionId,String optionId,int selectedIndex,int trackingId){
		superAwesomeViewModel.syncResponsetoServer(testId,questionId,optionId,selectedIndex,trackingId);
	}

	/**
	 * Adds one row per item: the HTML marker in a TextView and the option text in a new WebView.
	 */
	private void setUpColumnOneMatrixQuestion(LinearLayout linearLayout, ArrayList<OptionsItem> arrayList) {
		LayoutInflater myLi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < arrayList.size(); i++) {
			View convertView = myLi.inflate(R.layout.matrix_question_item, null);
			TextView count_text_view = (TextView) convertView.findViewById(R.id.count_text_view);
			LinearLayout webViewLayout = convertView.findViewById(R.id.webView_opt);
			count_text_view.setText(Html.fromHtml(arrayList.get(i).getMarker()));
			setWebView(webViewLayout, arrayList.get(i).getOptionText());
			linearLayout.addView(convertView);
		}
	}

	/**
	 * Same row layout as column one, built from MatrixOptionItem entries.
	 */
	private void setUpColumnTwoMatrixQuestion(LinearLayout linearLayout, ArrayList<MatrixOptionItem> arrayList) {
		LayoutInflater myLi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < arrayList.size(); i++) {
			View convertView = myLi.inflate(R.layout.matrix_question_item, null);
			TextView count_text_view = (TextView) convertView.findViewById(R.id.count_text_view);
			LinearLayout webViewLayout = convertView.findViewById(R.id.webView_opt);
			count_text_view.setText(Html.fromHtml(arrayList.get(i).getMarker()));
			setWebView(webViewLayout, arrayList.get(i).getOptionText());
			linearLayout.addView(convertView);
		}

	}

	/**
	 * Replaces anything already in the container with one new WebView. The base URL is "" and no
	 * history URL is set.
	 */
	private void setWebView(LinearLayout webViewLayout, String optionText) {
		webViewLayout.setVisibility(View.VISIBLE);
		WebView webview = new WebView(getActivity());
		webViewLayout.removeAllViews();
		setWebViewSetting(webview);
		webview.loadDataWithBaseURL("",
				String.format(text, replacespecialcharacter(optionText)), "text/html", "utf-8", null);
		webViewLayout.addView(webview);
	}

	/**
	 * One row per column-1 item. Its checkbox is disabled, and createDynamicSpinner attaches a
	 * selector to the row.
	 */
	private void initSpinnerLayout(ArrayList<OptionsItem> shortList, int questionId) {
		LayoutInflater myLi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < shortList.size(); i++) {
			View convertView = myLi.inflate(R.layout.matrix_question_layout, null);
			LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.q_option_layout);
			TextView text_view_question = (TextView) convertView.findViewById(R.id.multi_question_text_view);
			CheckBox cb = (CheckBox) convertView.findViewById(R.id.option_check_box);
			TextView count_text_view = (TextView) convertView.findViewById(R.id.count_text_view);
			cb.setEnabled(false);
			count_text_view.setText(shortList.get(i).getMarker());
			text_view_question.setText(Html.fromHtml(shortList.get(i).getOptionText()));
			matrixOptionLayout.addView(convertView);
			createDynamicSpinner(shortList.get(i).matrixOptionItems, shortList.get(i).getOptId(), linearLayout, questionId);
		}
	}

	/**
	 * tempMatrixOptionList holds only the placeholder, so the loop runs once with optionCount 0
	 * and adds one selector label per row. The first task fills the label from the database; a tap
	 * runs the task again to open the chooser.
	 */
	private void createDynamicSpinner(List<MatrixOptionItem> list, int mainOptionId, LinearLayout linearLayout, int questionId) {
		ArrayList<MatrixOptionItem> tempMatrixOptionList = new ArrayList<MatrixOptionItem>();
		//Add first item of spinner list with text "Select Option" to indicate spinner title.
		MatrixOptionItem optionItem = new MatrixOptionItem();
		optionItem.setOptionText("Select Option");
		tempMatrixOptionList.add(0, optionItem);

		LayoutInflater myLi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < tempMatrixOptionList.size(); i++) {
				View convertView = myLi.inflate(R.layout.matrix_spinner_text_view, null);
				TextView spinnerTextView = (TextView) convertView.findViewById(R.id.matrix_spinner_text_view);
				final int optionCount = i;
				new getSpinnerMatrixQuestions(questionId, mainOptionId, optionCount, spinnerTextView, false).execute();
				final TextView finalSpinnerTextView = spinnerTextView;
				convertView.findViewById(R.id.matrix_relative_layout).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						new getSpinnerMatrixQuestions(questionId, mainOptionId, optionCount, finalSpinnerTextView, true).execute();
					}
				});
			linearLayout.addView(convertView);
		}
	}

	/**
	 * Each selection marks the option through the view model and copies its text into the label.
	 * The dialog closes only through Ok.
	 */
	private void openAlertDialog(final ArrayList<MatrixOptionItem> tempMatrixOptionList, int count, final TextView spinnerTextView) {
		final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
		View multiViewItem = getLayoutInflater().inflate(R.layout.multi_select_recycler_view, null);
		alertDialog.setView(multiViewItem);

		RecyclerView spinnerRecyclerView = multiViewItem.findViewById(R.id.spinner_recycler_view);
		MultiSpinnerAdapter adapter = new MultiSpinnerAdapter(getActivity(), tempMatrixOptionList, new MultiSpinnerAdapter.SpinnerItemSelected() {
			@Override
			public void spinnerSelection(int mainOptionId, int optionId, boolean isChecked, String questionId, final int position, int type, String optionText) {
				markMatrixQuestionOption(mainOptionId, optionId, isChecked, questionId, position, type);
				spinnerTextView.setText(optionText);
			}
		}, count);

		spinnerRecyclerView.setHasFixedSize(true);
		spinnerRecyclerView.setAdapter(adapter);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		spinnerRecyclerView.setLayoutManager(layoutManager);
		spinnerRecyclerView.setAdapter(adapter);

		alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
			}
		});
		alertDialog.setCancelable(false);
		alertDialog.create().show();
	}

	/**
	 * Needs a non-empty list, because it reads get(0); the caller checks the size. It also inserts
	 * a header row at index 0 of the caller's list, so row 0 draws the column markers.
	 */
	private void initRadioButtonLayout(ArrayList<OptionsItem> shortList) {
		//Add a header row with an empty marker that shows the column markers.
		OptionsItem optionsItem = new OptionsItem();
		optionsItem.setMarker("");
		optionsItem.matrixOptionItems = shortList.get(0).matrixOptionItems;
		shortList.add(0, optionsItem);

		LayoutInflater myLi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < shortList.size(); i++) {
			View convertView = myLi.inflate(R.layout.matrix_radio_layout, null);
			LinearLayout linearLayout = convertView.findViewById(R.id.q_option_layout);
			TextView textViewQuestion = (TextView) convertView.findViewById(R.id.multi_question_text_view);
			textViewQuestion.setText(Html.fromHtml(shortList.get(i).getMarker()));
			matrixOptionLayout.addView(convertView);
			createDynamicRadioButton(shortList.get(i).matrixOptionItems, i, linearLayout);
		}
	}

	/**
	 * type is the row index. Row 0 shows the column markers, and later rows show checkboxes tagged
	 * with each matrix option id and checked when getIsOptionSelected is 1.
	 */
	private void createDynamicRadioButton(final List<MatrixOptionItem> arrayList, int type, LinearLayout linearLayout) {
		LayoutInflater myLi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < arrayList.size(); i++) {
			View convertView = myLi.inflate(R.layout.matrix_radio_button, null);
			CheckBox optionCheckBox = (CheckBox) convertView.findViewById(R.id.option_check_box);
			TextView count_text_view = (TextView) convertView.findViewById(R.id.count_text_view);

			if (type == 0) {
				optionCheckBox.setVisibility(View.INVISIBLE);
				count_text_view.setVisibility(View.VISIBLE);
				count_text_view.setText(arrayList.get(i).getMarker());
			} else {
				optionCheckBox.setTag(arrayList.get(i).getMatrixOptionId());
				count_text_view.setVisibility(View.GONE);
				optionCheckBox.setVisibility(View.VISIBLE);
				if (arrayList.get(i).getIsOptionSelected() == 1) {
					optionCheckBox.setChecked(true);
				} else {
					optionCheckBox.setChecked(false);
				}

				final int finalI = i;
				optionCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// isPressed skips the setChecked calls above, so only user taps are
						// recorded. For row 2, column 0, the call passes position 1 and type 0.
						if (buttonView.isPressed()) {
							markMatrixQuestionOption(arrayList.get(finalI).getMainOptionId(), (int) optionCheckBox.getTag(), isChecked, arrayList.get(finalI).getQuestionId(), type - 1, finalI);
						}
					}
				});
			}
			linearLayout.addView(convertView);
		}
	}

	/**
	 * Does nothing when the view model is not assigned yet.
	 */
	private void markMatrixQuestionOption(int mainOptionId, int optionId, boolean isSelected, String questionId, final int position, int type) {
		if (superAwesomeViewModel != null) {
			superAwesomeViewModel.matrixQuestionSelection(mainOptionId, optionId, isSelected, testId, questionId, position, type);
		}
	}

	/**
	 * Gives a RecyclerView a fixed size and a vertical LinearLayoutManager.
	 */
	private void setUpRecyclerView(RecyclerView recyclerView) {
		recyclerView.setHasFixedSize(true);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
	}

	/**
	 * Carries a container and its HTML to onPostExecute, which builds the WebView on the main
	 * thread.
	 */
	private class setGroupText extends AsyncTask<Void, Void, Void>{
		LinearLayout linearLayout;
		String text;

		setGroupText(LinearLayout linearLayout, String text){
			this.linearLayout = linearLayout;
			this.text = text;
		}

		@Override
		protected void onPostExecute(Void s) {
			setGroupTextWebView(linearLayout, text);
		}

		@Override
		protected Void doInBackground(Void... voids) {
			return null;
		}
	}

	/**
	 * The parameter text hides the field of the same name, so this.text is the page template and
	 * text is the content.
	 */
	private void setGroupTextWebView(LinearLayout linearLayout, String text) {
		linearLayout.removeAllViews();
		WebView webview = new WebView(getActivity());
		setWebViewSetting(webview);
		webview.loadDataWithBaseURL("",
				String.format(this.text, replacespecialcharacter(text)), "text/html", "utf-8", null);
		
		linearLayout.addView(webview);
	}

	/**
	 * Strips markup in two regex passes, then turns "&nbsp;" into a space and "&amp;" into '&'.
	 * Example: "<p>x</p>" has no newline, so the first pass does nothing and the second removes the
	 * leading tag, giving " x</p>". Example: "<p>a</p>\n<p>b>c</p>" becomes "<p>a <p>b>c</p>"
	 * after the first pass and " a <p>b>c</p>" after the second. A null str throws.
	 */
	private String replacespecialcharacter(String str) {
		// Removes each tag that ends a line, with its line break. Text on the line stays.
		str = str.replaceAll("<[^<>\n]*>\n", " ");
		// Removes a tag that opens the string. Input that does not start with one passes through
		// unchanged.
		str = str.replaceFirst("^<(.*?)>", " "); // replace a leading tag
		// "&nbsp;" is replaced before "&amp;", so "&amp;nbsp;" ends as "&nbsp;", which the WebView
		// then renders as a space.
		str = str.replaceAll("&nbsp;", " ");
		str = str.replaceAll("&amp;", "&");
		return str;
	}

	/**
	 * Returns an empty LevelListDrawable at once; LoadImage fetches the bitmap for source on a
	 * background thread.
	 */
	@Override
	public Drawable getDrawable(String source) {
		LevelListDrawable d = new LevelListDrawable();

		new LoadImage().execute(source, d);

		return d;
	}

	/**
	 * doInBackground keeps the drawable passed in and returns the bitmap from getBitmap.
	 */
	class LoadImage extends AsyncTask<Object, Void, Bitmap> {

		private LevelListDrawable mDrawable;

		@Override
		protected Bitmap doInBackground(Object... args) {
			String source = (String) args[0];
			mDrawable = (LevelListDrawable) args[1];
			return getBitmap(source, testId);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
		}
	}

	// returns the cached image, downloading it into the cache first if needed
	private Bitmap getBitmap(String path, String testid) {

		// Checks the cached file first. decodeFile returns null when the file is missing or cannot
		// be decoded, which leads to the download below.
		File f = fileCache.getTestFile(path, testid);
		Bitmap b = decodeFile(f);
		if (b != null)
			return b;

		try {
			Bitmap bitmap = null;
			URL imageUrl = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) imageUrl
					.openConnection();
			// Allows 30 s to connect and 30 s per read, and follows redirects.
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setInstanceFollowRedirects(true);
			// Writes the response straight into the cache file. The try-with-resources closes both
			// streams, and the connection is closed in finally.
			try (InputStream is = conn.getInputStream(); OutputStream os = new FileOutputStream(f)) {
				Utils.CopyStream(is, os);
			} finally {
				conn.disconnect();
			}
			bitmap = decodeFile(f);
			return bitmap;

		} catch (Throwable ex) {
			ex.printStackTrace();
		}
		return null;
	}

	// decodes the image file at full size
	private Bitmap decodeFile(File f) {
		// The first decode reads only the bounds into o. The second decodes at full size, because
		// inSampleSize is 1.
		try {
			// decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			FileInputStream stream1 = new FileInputStream(f);
			BitmapFactory.decodeStream(stream1, null, o);
			stream1.close();

			// decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = 1;
			FileInputStream stream2 = new FileInputStream(f);
			Bitmap bitmap = BitmapFactory.decodeStream(stream2, null, o2);
			stream2.close();

			return bitmap;
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Empties the question body container, which holds the body WebView.
		webView_ques_linear.removeAllViews();
	}

	private void observeSubmitTest(QuestionBankViewModel.SuperAwesomeData superAwesomeData) {
		// On success it stores the trimmed test id and shows the result message. OK sets the
		// submitted and fetch flags, opens NavigationNewActivity with CLEAR_TOP, and finishes this
		// activity. On failure it only toasts the result.
		if (superAwesomeData.isSuccess) {
			TestList.TestId = testId.trim();
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage(superAwesomeData.result);
			builder.setCancelable(true);
			builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					TestList.isTestSubmitted = true;
					Results.isFetchTestResult = true;
					Intent showScreen = new Intent(getActivity(), NavigationNewActivity.class);
					showScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(showScreen);
					getActivity().finish();
				}
			});
			builder.create().show();
			Test_player_Activity activity = (Test_player_Activity) getActivity();
			if(activity!=null){
				// Runs as soon as the dialog is shown, not when OK is pressed.
				activity.removeTestInstandTime();
			}
		} else {
			Toast.makeText(getActivity(), superAwesomeData.result, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Loads a row's matrix options from the database in the background. Without a tap, it writes a
	 * label of the selected texts joined by commas, for example "A" and "C" give "A,C", or "Select
	 * an Option." when none is selected. After a tap, it prepends a "Select Option" placeholder
	 * and opens the chooser.
	 */
	private class getSpinnerMatrixQuestions extends AsyncTask<Void, Void, ArrayList<MatrixOptionItem>> {
		int questionId, mainOptionId, optionCount;
		private TextView spinnerTextView;
		private boolean isFromTextViewClick;

		getSpinnerMatrixQuestions(int questionId, int mainOptionId, int optionCount, TextView spinnerTextView, boolean isFromTextViewClick) {
			this.questionId = questionId;
			this.mainOptionId = mainOptionId;
			this.spinnerTextView = spinnerTextView;
			this.optionCount = optionCount;
			this.isFromTextViewClick = isFromTextViewClick;
		}

		@Override
		protected ArrayList<MatrixOptionItem> doInBackground(Void... params) {
			ArrayList<MatrixOptionItem> tempDeleteList = (ArrayList<MatrixOptionItem>) DatabaseManager.getInstance(getActivity()).getMainDatabase().matrixOptionItemDao().fetchAllMatrixOption(testId, questionId, mainOptionId);
			if (!isFromTextViewClick) {
				String optionText = "", dropdownValue;
				for (int i = 0; i < tempDeleteList.size(); i++) {
					if (tempDeleteList.get(i).getIsOptionSelected() == 1) {
						optionText += Html.fromHtml(tempDeleteList.get(i).getOptionText()) + ",";
					}
				}
				if (optionText.equalsIgnoreCase("")) {
					dropdownValue = "Select an Option.";
				} else {
					dropdownValue = optionText.substring(0, optionText.length() - 1);
				}
				final String finalOptionText = dropdownValue;
				// doInBackground runs off the main thread, so the label is set through
				// runOnUiThread.
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						spinnerTextView.setText(finalOptionText);
					}
				});

			}
			return tempDeleteList;
		}

		@Override
		protected void onPostExecute(ArrayList<MatrixOptionItem> matrixOptionItems) {
			if (isFromTextViewClick) {
				MatrixOptionItem optionItem = new MatrixOptionItem();
				optionItem.setOptionText("Select Option");
				matrixOptionItems.add(0, optionItem);
				openAlertDialog(matrixOptionItems, optionCount, spinnerTextView);
			}
		}
	}

	public void showSubmitDialog(boolean isFromTimerOver) {

	}
}
