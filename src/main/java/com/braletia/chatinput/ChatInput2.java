/*
 * A custom chat input bar that inflates one of several layouts chosen by a styled attribute, wires
 * up the text box, send, voice, emoticon and "more" controls, and forwards every user action to an
 * InputCallback. One area below the bar, bottomLayout, hosts whichever of three panels (emoticons,
 * the more grid, useful expressions) is open. The code opens and closes that area by animating its
 * height, and keeps it in step with the soft keyboard through keyboardVisible and a two-value
 * currentState. It also keeps per-conversation drafts in SPManager, looks up picture emoticons
 * when the typed text matches a keyword, and runs a red-packet countdown with a progress bar and a
 * hint.
 */
package com.braletia.chatinput;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Layout;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiFactory;

import chatadapter.FamilyApi;
import chatadapter.MorePanelAdapter;
import chatadapter.UsefulExpressionsAdapter;

import com.braletia.chatinput.adapter.ChatQuickReplyAdapter;
import com.braletia.chatinput.keyboard.KeyboardLayout;
import com.braletia.chatinput.tagflow.FlowLayout;
import com.braletia.chatinput.tagflow.TagAdapter;
import com.braletia.chatinput.tagflow.UsefulExpressionsLayout;
import com.braletia.shape.AnsenTextView;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.EmoticonListP;
import com.app.model.protocol.bean.Emoticon;
import com.app.model.protocol.bean.EmoticonImage;
import com.app.model.protocol.bean.QuickReply;
import com.app.model.protocol.bean.RedPacketProgress;
import com.app.svga.SVGAImageView;
import com.app.ui.CoreChatInput;
import com.app.util.DisplayHelper;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.app.views.HtmlTextView;
import com.app.views.WLinearLayoutManager;
import com.kyleduo.switchbutton.SwitchButton;

import menu.ChatMenuItem;

import resource.DrawableHelper;

import speech.SpeechSynthesis;

import threadpool.ThreadPoolManager;

import voice.FamilyChatView;

import java.util.List;

import k.i.w.i.m.sendvoice.AudioFromType;
import k.i.w.i.m.sendvoice.RecordButton;

public class ChatInput2 extends CoreChatInput implements View.OnLayoutChangeListener {
    /**
     * 根布局
     */
    public View rootView;
    /**
     * 底部面板容器
     */
    public RelativeLayout bottomLayout;
    /**
     * 输入框容器
     */
    public ViewGroup contentContainer;
    /**
     * 输入框
     */
    public EmoticonEditText etContent;
    /**
     * 语音按钮
     */
    public RecordButton voiceButton;
    /**
     * 语音切换图标
     */
    public ImageView voiceIcon;
    /**
     * 表情图标
     */
    public ImageView emoticonIcon;
    /**
     * 发送按钮
     */
    public TextView sendButton;
    /**
     * 自定义表情面板
     */
    public EmoticonLayout emoticonLayout;
    /**
     * 更多面板图标
     */
    public ImageView showBottomIcon;
    /**
     * 更多面板
     */
    public GridView morePanelGrid;
    /**
     * 弹幕开关
     */
    public SwitchButton barrageSwitch;
    /**
     * 触摸此视图时不收起键盘
     */
    public View targetView;
    /**
     * 监听键盘状态的布局
     */
    public KeyboardLayout keyboardLayout;
    /**
     * 表情面板高度
     */
    public int panelHeight = DisplayHelper.dp2px(220);

    /**
     * Height of the more panel when its adapter holds more than four items; minPanelHeight is used
     * for four or fewer (see toggleImagePanel).
     */
    public int maxPanelHeight = DisplayHelper.dp2px(160);
    public int minPanelHeight = DisplayHelper.dp2px(100);

    public AnsenTextView usefulMoreView;
    public RecyclerView usefulList;
    public UsefulExpressionsAdapter usefulExpressionsAdapter;
    public RelativeLayout usefulContainer;
    //标签流式布局
    public UsefulExpressionsLayout usefulPanel;
    public TagAdapter<String> tagAdapter;
    /**
     * Duration in milliseconds of the panel open and collapse height animations.
     */
    public int animDuration = 100;

    /**
     * Updated only by the keyboard listener set up in initListeners. It decides whether showPanel,
     * showVoicePanel and hideInputPanels hide the keyboard or animate a panel.
     */
    public boolean keyboardVisible = false;
    public List<String> usefulExpressions;
    public RecyclerView imageList;
    public FamilyApi imageAdapter;
    public List<String> emoticonKeywords;
    /**
     * Longest text, in characters, that searchEmoticons will try to match. It starts at 0, so
     * while keywords exist and this is never set, every non-empty text is too long and no search
     * runs.
     */
    public int keywordMaxLength;
    public boolean showBottom = true;
    public boolean showVoice = true;

    public MorePanelAdapter morePanelAdapter;

    /**
     * Value of the initialViewStyle attribute read in initView; -1 when the attribute is absent,
     * which also selects the default layout.
     */
    public int inputStyle;

    /**
     * 输入框类型
     */
    public int inputType = -1;
    public int inputPosition = -1;
    /**
     * 快捷回复列表
     */
    public RecyclerView quickReplyList;
    public ChatQuickReplyAdapter quickReplyAdapter;
    public boolean showReplyList = false;
    public boolean haveOtherHint = false;
    public RedPacketProgress redPacket;
    /**
     * Message 1 means "give the bar back to quick replies". searchEmoticons and the image list's
     * scroll listener schedule it 5 seconds ahead and remove any pending copy first, so only the
     * latest schedule fires.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 1) {
                refreshQuickReplies();
            }
        }
    };
    public SeekBar redPacketSeekBar;
    public CountDownTimer countDownTimer;
    public SVGAImageView topicView;
    /**
     * After a picture emoticon is handed to the callback, refreshQuickReplies hides the image list
     * and may show the quick replies again.
     */
    public FamilyApi.OnImageClickListener imageCallback = new FamilyApi.OnImageClickListener() {
        @Override
        // 图片表情点击事件
        public void onImageClick(EmoticonImage emoticonImage) {
            if (callback != null) {
                callback.onEmoticonPick(emoticonImage);
            }
            refreshQuickReplies();
        }
    };

    public ChatQuickReplyAdapter.Callback quickReplyCallback = new ChatQuickReplyAdapter.Callback() {
        @Override
        public void onItemClick(QuickReply quickReply) {
            if (callback != null) {
                callback.onQuickReplyClick(quickReply);
            }
        }

        @Override
        public void onMoreClick() {
            if (callback != null) {
                callback.onMorePanelOpen();
            }
        }
    };

    public EmoticonEditText getEtContent() {
        return etContent;
    }

    /**
     * Two-value state driven by the keyboard listener: stateNormal while the soft keyboard is up,
     * stateImage otherwise. Delayed onVoiceStart calls in animatePanel fire only in stateImage, so
     * they are skipped if the keyboard came up in the meantime.
     */
    public int stateImage = 1;
    public int stateNormal = 2;
    public int currentState = stateImage;

    public void setVoiceListener(FamilyChatView familyChatView) {

    }

    /**
     * Passes the given string to the record button as its save path; does nothing once release has
     * cleared voiceButton.
     */
    public void handleActivityResult(Activity context, String callingPkg) {
        if (voiceButton != null) {
            voiceButton.setSavePath(callingPkg);
        }
    }

    /**
     * On the keyboard's send action the trimmed text goes through sendMessage. Returning false
     * leaves the editor free to run its default handling as well.
     */
    public TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                if (etContent.getText() != null) {
                    String content = etContent.getText().toString().trim();
                    sendMessage(content);
                }
            }
            return false;
        }
    };

    /**
     * Applied by checkedListener while checkedMode is on and the barrage switch is checked;
     * defaultFilters is applied when it is unchecked. Both cap input at 50 characters.
     */
    public InputFilter[] lengthFilters = new InputFilter[]{
            new InputFilter.LengthFilter(50)
    };


    public InputFilter[] defaultFilters = new InputFilter[]{
            new InputFilter.LengthFilter(50)
    };

    /**
     * Swaps the hint between the checked and default texts set by setHints, which fall back to an
     * empty string. Filters change only when setCheckedFlag(true) has been called.
     */
    public CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            setHint(isChecked ? getCheckedHintText() : getDefaultHintText());
            if (checkedMode) {
                setFilters(isChecked ? lengthFilters : defaultFilters);
            }
        }
    };
    public String checkedHintText;
    public String defaultHintText;
    public boolean checkedMode = false;
    public boolean haveSwitch = false;
    public boolean canOpenUEPanel = false;
    public boolean redPacketEnded = false;
    /**
     * 输入框监听
     */
    public TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


            // When the text contains two newlines in a row, one of the two is dropped and the
            // text written back. setText runs this watcher again with the shorter text, and the
            // shortened s is what the hint, callback and emoticon search below receive.
            if (s != null && s.toString().contains("\n\n")) {
                int index = s.toString().indexOf("\n\n");
                s = TextUtils.concat(s.subSequence(0, index), s.subSequence(index + 1, s.length()));
                etContent.setText(s);
                moveCursorToEnd();
            }

            // The extra hint view shows only while the text is empty, so it reads as a
            // placeholder.
            if (haveOtherHint) {
                View viewById = findViewById(R.id.tv_other_hint);
                if (viewById != null) {
                    if (s != null && !TextUtils.isEmpty(s.toString())) {
                        viewById.setVisibility(GONE);
                    } else {
                        viewById.setVisibility(VISIBLE);
                    }
                }
            }
            if (callback != null) {
                callback.onTextChange(s);
            }
            // 搜索表情
            searchEmoticons(s);

        }

        // The send button shows only when the text has a non-blank character. For example, "  "
        // keeps it hidden and " a" shows it.
        @Override
        public void afterTextChanged(Editable s) {
            // 发送按钮显示
            if (TextUtils.isEmpty(s)) {
                setViewVisibility(sendButton, GONE);
            } else {
                if (s.toString().trim().length() > 0) {
                    setViewVisibility(sendButton, VISIBLE);
                } else {
                    setViewVisibility(sendButton, GONE);
                }
            }
            SpeechSynthesis.getInstance().onInput();
        }
    };

    /**
     * Puts the caret after the last character. Empty text is skipped.
     */
    public void moveCursorToEnd() {
        if (etContent.getText() != null && etContent.getText().length() > 0) {
            etContent.setSelection(etContent.getText().length());
        }
    }

    // ========================= 初始化 =========================
    public ChatInput2(Context context) {
        this(context, null);
    }

    public ChatInput2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Field initializers such as panelHeight and the listeners have already run at this point, so
     * initView can wire them straight onto the inflated views.
     */
    public ChatInput2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        DisplayHelper.dp2px(160);
        initView(context, attrs, defStyleAttr);
    }


    /**
     * One listener is shared by all the bar's controls and dispatches on view id. Taps on the send
     * button and on a tv_item chip both send trimmed text through sendMessage. Taps on the
     * more-panel icons forward a fixed type string to the more-panel adapter's callback.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_send) {
                String trim = etContent.getText().toString().trim();
                sendMessage(trim);
            } else if (view.getId() == R.id.iv_voice) {
                // The voice icon stays selected while the record button is showing. A second tap
                // returns to the keyboard, and a first tap opens the voice input.
                if (voiceIcon.isSelected()) {
                    hideKeyboardPanels();
                } else {
                    showVoicePanel();
                }
            } else if (view.getId() == R.id.iv_emoticon) {
                toggleEmoticon();
            } else if (view.getId() == R.id.et_content) {
                hideKeyboardPanels();
            } else if (view.getId() == R.id.iv_show_bottom) {
                toggleImagePanel();
            } else if (view.getId() == R.id.atv_useful_expressions_more) {
                showUsefulPanel();
            } else if (view.getId() == R.id.tv_item) {
                String expressions = ((TextView) view).getText().toString().trim();
                sendMessage(expressions);

            } else if (view.getId() == R.id.iv_camera) {
                setGvMorePanelViewOnClickListener("camera");
            } else if (view.getId() == R.id.iv_image) {
                setGvMorePanelViewOnClickListener("image");
            } else if (view.getId() == R.id.iv_call) {
                setGvMorePanelViewOnClickListener("conversation");
            } else if (view.getId() == R.id.iv_gift) {
                setGvMorePanelViewOnClickListener("gift");
            } else if (view.getId() == R.id.iv_send_redpacket) {
                setGvMorePanelViewOnClickListener("send_redpacket");
            } else if (view.getId() == R.id.atv_common_words) {
                if (callback != null) {
                    callback.onCommonWordsClick();
                }
            } else if (view.getId() == R.id.svga_topic) {
                if (callback != null) {
                    callback.onTopicClick();
                }
            } else if (view.getId() == R.id.tv_other_hint) {
                onOtherHintTap();
            }
        }
    };


    /**
     * 分发更多面板的点击事件
     */
    private void setGvMorePanelViewOnClickListener(String type) {
        if (morePanelAdapter == null) {
            MLog.r("mtester", "键盘菜单适配器没有初始化！");
            return;
        }
        MorePanelAdapter.PkContributionAdapter callback = morePanelAdapter.getCallback();
        if (callback == null) {
            MLog.r("mtester", "type ==" + type + ";" + " position == -1 -->获取键盘菜单点击事件异常");
            return;
        }
        callback.onItemClick(type);
    }

    public static long MIN_CLICK_INTERVAL = 800L;
    public long lastClickTime;

    /**
     * 是否快速点击,连续点击
     */
    public boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Replaces every filter on the text box with a single length filter of the given size. Any
     * filters set earlier through setFilters or checkedListener are dropped.
     */
    public void setMaxEms(int maxEms) {
        if (etContent != null) {
            etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxEms)});
        }
    }

    /**
     * Runs once from initView after the views and panels are found. rootView and keyboardLayout
     * are used without a null check, so the inflated layout must contain a keyboard_layout view.
     * Controls missing from the chosen layout are skipped by the null-tolerant setters.
     */
    public void initListeners() {

        rootView.addOnLayoutChangeListener(this);
        ///////////////////////////////////////////////////////////////////////////
        // view监听
        ///////////////////////////////////////////////////////////////////////////

        // 更多按钮
        setViewClickListener(showBottomIcon, clickListener);
        // 发送按钮
        setViewClickListener(sendButton, clickListener);
        // 表情按钮
        setViewClickListener(emoticonIcon, clickListener);
        // 常用语更多按钮
        setViewClickListener(usefulMoreView, clickListener);
        // 语音按钮
        setViewClickListener(voiceIcon, clickListener);
        // 输入框
        setViewClickListener(etContent, clickListener);
        //live 话题
        setClickListenerById(R.id.svga_topic, clickListener);
        if (null != emoticonLayout) {
            emoticonLayout.setCallback(emoticonCallback);
        }
        setAccessibilityDelegate(voiceButton);
        if (etContent != null) {
            setAccessibilityDelegate(etContent);
            etContent.addTextChangedListener(textWatcher);
            etContent.setOnEditorActionListener(editorActionListener);
            etContent.setOnLayoutComplete(layoutListener);
            etContent.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // With the extra hint enabled, it hides while the text box has focus and
                    // reappears on losing focus only if the text is empty.
                    if (haveOtherHint) {
                        View viewById = findViewById(R.id.tv_other_hint);
                        if (viewById != null) {
                            if (hasFocus) { // 获得焦点
                                viewById.setVisibility(View.GONE);
                            } else { // 失去焦点
                                if (TextUtils.isEmpty(etContent.getText())) {
                                    viewById.setVisibility(View.VISIBLE);
                                } else {
                                    viewById.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
            });
        }

        if (null != barrageSwitch) {
            barrageSwitch.setOnCheckedChangeListener(checkedListener);
        }

        keyboardLayout.setKeyboardListener(new KeyboardLayout.KeyboardListener() {
            @Override
            public void onKeyboardStateChanged(boolean isActive, int keyboardHeight) {
                // keyboardHeight：键盘高度
                // isActive：键盘是否被激活
                keyboardVisible = isActive;
                // The keyboard going down in stateNormal means the user left the keyboard.
                // onVoiceStart fires only when no panel has taken its place, then the bar returns
                // to stateImage and to quick replies. The keyboard coming up in stateImage moves
                // to stateNormal. Other combinations repeat the current state and change nothing.
                if (currentState == stateNormal && !isActive) {
                    if (callback != null && getVisiblePanel() == null) {
                        callback.onVoiceStart();
                    }
                    currentState = stateImage;
                    refreshQuickReplies();
                } else if (currentState == stateImage && isActive) {
                    currentState = stateNormal;
                }
            }
        });

        setClickListenerById(R.id.iv_camera, clickListener);

        setClickListenerById(R.id.iv_image, clickListener);

        setClickListenerById(R.id.iv_call, clickListener);

        setClickListenerById(R.id.iv_gift, clickListener);

        setClickListenerById(R.id.atv_common_words, clickListener);

        setClickListenerById(R.id.iv_send_redpacket, clickListener);

        if (callback != null) {
            callback.onAttached();
        }
        // A long press on the extra hint does the same as a tap, and returning true stops the long
        // press from also producing a click.
        setLongClickListenerById(R.id.tv_other_hint, new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onOtherHintTap();
                return true;
            }
        });
        setClickListenerById(R.id.tv_other_hint, clickListener);
    }

    /**
     * Emoticon panel taps insert into the text box at its own insertion point, and the panel's
     * delete key removes through the text box's delete.
     */
    public EmoticonLayout.PkContributionAdapter emoticonCallback = new EmoticonLayout.PkContributionAdapter() {

        @Override
        public void onEmoticonClick(Emoticon emoticon) {
            etContent.insertEmoticon(emoticon);
        }

        @Override
        public void onDelete() {
            etContent.delete();//输入框删除
        }
    };

    /**
     * 布局改变时调用
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
    }


    /**
     * Empty or null text leaves the view's current text unchanged, as does a missing view.
     */
    public void setTextById(int textResId, String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextView textView = findViewById(textResId);
        if (null == textView) return;
        textView.setText(text);
    }


    ///////////////////////////////////////////////////////////////////////////
    // 高度调整
    ///////////////////////////////////////////////////////////////////////////

    public final void applyPanelHeight(boolean show, long duration, View panel, int height) {
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        if (show) {
            animateOpen(panel, height, duration);
            return;
        }
        // apply height
        ViewGroup.LayoutParams lp = bottomLayout.getLayoutParams();
        lp.height = height;
        bottomLayout.setLayoutParams(lp);
        // apply visibility
        setViewVisibility(bottomLayout, VISIBLE);
        setViewVisibility(panel, VISIBLE);
        hideKeyboard(false);
    }

    /**
     * The view's context is cast to Activity, so the bar has to be inflated with an Activity
     * context. Window attributes are written only when the mode actually changes and the activity
     * is not finishing.
     */
    public final void setSoftInputMode(int softInputMode) {
        Activity activity = (Activity) getContext();
        if (activity == null) {
            return;
        }
        if (!activity.isFinishing()) {
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            if (attributes.softInputMode != softInputMode) {
                attributes.softInputMode = softInputMode;
                activity.getWindow().setAttributes(attributes);
            }
        }
    }

    /**
     * 恢复内容
     */
    public void restoreDraft(int inputType, int inputPosition) {
        this.inputType = inputType;
        this.inputPosition = inputPosition;
        String value = SPManager.getInstance().getString("lastContent" + inputType + inputPosition);
        if (TextUtils.isEmpty(value)) {
            etContent.setText("");
        } else {
            etContent.setText(value);
        }
        moveCursorToEnd();
    }

    /**
     * 保存草稿
     */
    public void saveDraft() {
        if (inputType != -1 && etContent.getText() != null) {
            String content = etContent.getText().toString();
            SPManager.getInstance().putString("lastContent" + inputType + inputPosition, content);
        }
    }


    public void setViewVisibilityById(int viewId, int visibility) {
        View view = findViewById(viewId);
        setViewVisibility(view, visibility);
    }

    public void setVisibilityCallBtn(int visibility) {
        setViewVisibility(findViewById(R.id.fl_call), visibility);
    }

    /**
     * 更多面板展开收起
     */
    public final void toggleImagePanel() {
        setViewSelected(showBottomIcon, !showBottomIcon.isSelected());
        setViewSelected(emoticonIcon, false);
        setViewSelected(voiceIcon, false);
        int height = morePanelGrid.getAdapter().getCount() > 4 ? maxPanelHeight : minPanelHeight;
        showPanel(morePanelGrid, height, false);
    }

    /**
     * 设置更多面板菜单
     */
    public void setImageList(List<ChatMenuItem> images, MorePanelAdapter.PkContributionAdapter callback) {
        morePanelAdapter = new MorePanelAdapter(getContext(), images);
        morePanelAdapter.setCallback(callback);
        morePanelGrid.setAdapter(morePanelAdapter);
    }

    /**
     * 展开常用语面板
     */
    public final void showUsefulPanel() {
        setViewSelected(emoticonIcon, false);
        setViewSelected(voiceIcon, false);
        setViewSelected(showBottomIcon, false);
        showPanel(usefulPanel, DisplayHelper.dp2px(150), false);
    }

    public void setSwitchChecked(boolean checked) {
        if (barrageSwitch != null) {
            barrageSwitch.setChecked(checked);
        }
    }

    public void setBtnText(String text) {
        if (!TextUtils.isEmpty(text)) {
            sendButton.setText(text);
        }
    }

    public void setContent(String content) {
        if (etContent == null) {
            return;
        }
        etContent.setText(content);
    }

    public void setAudioFromType(AudioFromType fromType) {
        if (voiceButton != null) {
            voiceButton.setFromType(fromType);
        }
    }

    /**
     * Shows the list whatever showReplyList says, even for an empty list. The list and adapter
     * come from initQuickReplies.
     */
    public void setReplyList(List<QuickReply> quickReplyIdeaList) {
        if (quickReplyList != null && quickReplyAdapter != null) {
            quickReplyList.setVisibility(VISIBLE);
            quickReplyAdapter.setData(quickReplyIdeaList);
        }
    }

    /**
     * onAttached fires right away only once the views exist. Later layout passes and
     * onAttachedToWindow fire it again, so implementations must tolerate repeated calls.
     */
    public void setCallback(InputCallback callback) {
        this.callback = callback;
        if (etContent != null && callback != null) {
            callback.onAttached();
        }
    }

    /**
     * Also toggles the tv_other_hint view, which textWatcher and the focus listener then keep in
     * step with the text.
     */
    public void setHaveOtherHint(boolean haveOtherHint) {
        this.haveOtherHint = haveOtherHint;
        setViewVisibilityById(R.id.tv_other_hint, haveOtherHint ? VISIBLE : GONE);
    }

    /**
     * 显示快捷回复并隐藏表情图片列表
     */
    public void refreshQuickReplies() {
        if (quickReplyList != null) {
            if (null != quickReplyAdapter && quickReplyAdapter.getItemCount() > 0 && showReplyList) {
                quickReplyList.setVisibility(VISIBLE);
            }
        }
        if (null != imageList && imageList.getVisibility() == View.VISIBLE) {
            setViewVisibility(imageList, GONE);
        }
    }

    /**
     * 显示话题动画
     */
    public void showTopic(String resUrl) {
        if (null != topicView) {
            topicView.setVisibility(View.VISIBLE);
            topicView.playUrl(resUrl);
        }
    }

    public InputCallback callback;

    /**
     * Acts only while a red packet is set and its hint is enabled. An audio-reply packet toggles
     * the voice input the same way the voice icon does. Any other packet switches to the keyboard.
     */
    public final void onOtherHintTap() {
        if (redPacket != null && haveOtherHint) {
            if (redPacket.isAudioReply()) {
                if (voiceIcon.isSelected()) {
                    hideKeyboardPanels();
                } else {
                    showVoicePanel();
                }
            } else {
                hideKeyboardPanels();
            }
        }
    }

    /**
     * On every animation frame the view's layout height is set to the animated int, so the view
     * resizes along with the animation.
     */
    public void addHeightUpdater(ValueAnimator va, final View finalView) {
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = finalView.getLayoutParams();
                layoutParams.height = value;
                finalView.setLayoutParams(layoutParams);
            }
        });
    }


    public void setHaveSwitchButton(boolean haveSwitch) {
        this.haveSwitch = haveSwitch;
        if (null == barrageSwitch) return;
        setViewVisibility(barrageSwitch, haveSwitch ? VISIBLE : GONE);
    }

    public boolean getHaveSwitchButton() {
        return this.haveSwitch;
    }

    public boolean isLoveFlowerClicked() {
        return SPManager.getInstance().getBoolean("love_flower_click", false);
    }

    /**
     * The red dot on the more icon appears only for the default style (no initialViewStyle
     * attribute, inputStyle -1) and only until onLoveFlowerClick stores the clicked flag.
     */
    public void setSupportLoveTree(boolean support) {
        if (support) {
            if (inputStyle == -1 && !isLoveFlowerClicked()) {
                setViewVisibilityById(R.id.view_more_point, View.VISIBLE);
            }
            if (morePanelAdapter != null) {
                morePanelAdapter.notifyDataSetChanged();
            }
        } else {
            setViewVisibilityById(R.id.view_more_point, View.INVISIBLE);
        }
    }


    public void setCheckedFlag(boolean flag) {
        this.checkedMode = flag;
    }

    /**
     * Returns the first visible entry in panels order (emoticons, more grid, useful expressions),
     * skipping missing entries. panels is filled by initPanels during construction.
     */
    public final View getVisiblePanel() {
        View[] panelViews = this.panels;
        for (View panelView : panelViews) {
            if (isViewVisible(panelView)) {
                return panelView;
            }

        }
        return null;
    }

    /**
     * True when the touch is outside targetView's visible rectangle and above this bar's top edge
     * on screen. For example, with the bar's top at y=1500, a touch at rawY 900 returns true and
     * one at 1600 returns false. A null targetView leaves the rectangle empty, so only the height
     * test applies.
     */
    public final boolean isTouchOutside(MotionEvent event, View targetView) {
        Rect focusRect = new Rect();

        if (null != targetView) {
            targetView.getGlobalVisibleRect(focusRect);
        }
        if (event != null) {
            int[] location = new int[]{0, 0};
            getLocationOnScreen(location);
            if (getContext() == null) {
                return false;
            }
            if (focusRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                return false;
            }
            return event.getRawY() >= ((float) location[1]) ? false : true;
        }
        return false;
    }

    /**
     * Uses the view's screen position and measured size, and includes the edges. A null view never
     * contains the point.
     */
    public final boolean isPointInView(View view, int x, int y) {
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = view.getMeasuredWidth() + left;
        int bottom = view.getMeasuredHeight() + top;
        return y >= top && y <= bottom && x >= left && x <= right;
    }

    public View[] panels;

    /**
     * 触屏关闭键盘面板
     */
    public boolean handleTouch(MotionEvent event, View focusView) {
        if (event.getAction() != MotionEvent.ACTION_DOWN) return false;
        boolean isTouchTargetView = isPointInView(targetView, (int) event.getRawX(), (int) event.getRawY());
        if (hasPanelOpen() && isTouchOutside(event, focusView)) {
            View panel = getVisiblePanel();
            if (panel != null) {
                ThreadPoolManager.getInstance().getMainExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        setViewSelected(emoticonIcon, false);
                        setViewSelected(showBottomIcon, false);
                        togglePanels(true, animDuration);
                        setInputFocus(true);
                    }
                });
                return true;
            } else if (keyboardVisible && currentState == stateNormal) {
                if (!isTouchTargetView) {
                    ThreadPoolManager.getInstance().getMainExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            showKeyboardPanel();
                        }
                    });
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 收起软键盘
     */
    public void showKeyboardPanel() {
        hideKeyboard(true);
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard(boolean focusInput) {
        setInputFocus(focusInput);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        IBinder windowToken = etContent.getWindowToken();
        imm.hideSoftInputFromWindow(windowToken, 0);
        if (callback != null) {
            callback.onKeyboardHide();
        }
    }

    public boolean getCanOpenUEPanelView() {
        return canOpenUEPanel;
    }

    public void setCanOpenUEPanelView(boolean canOpenUEPanelView) {
        this.canOpenUEPanel = canOpenUEPanelView;
    }


    //快捷回复初始化
    public void initQuickReplies() {
        if (quickReplyList != null) {
            quickReplyAdapter = new ChatQuickReplyAdapter(getContext());
            quickReplyList.setLayoutManager(new WLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            quickReplyAdapter.setCallback(quickReplyCallback);
            quickReplyList.setAdapter(quickReplyAdapter);
        }
    }

    /**
     * Detaches listeners, stops the record button, SVGA animation and red-packet timer, then
     * removes all child views. voiceButton and topicView are set to null so the null checks
     * elsewhere turn later calls into no-ops. The red-packet timer is cancelled first, before its
     * views are removed.
     */
    public void release() {
        rootView.removeOnLayoutChangeListener(this);
        // 更多按钮
        setViewClickListener(showBottomIcon, null);
        // 发送按钮
        setViewClickListener(sendButton, null);
        // 表情按钮
        setViewClickListener(emoticonIcon, null);
        // 常用语更多按钮
        setViewClickListener(usefulMoreView, null);
        // 语音按钮
        setViewClickListener(voiceIcon, null);
        // 输入框
        setViewClickListener(etContent, null);
        // 话题
        setClickListenerById(R.id.svga_topic, null);

        if (voiceButton != null) {
            voiceButton.setOnLongClickListener((View.OnLongClickListener) null);
            voiceButton.release();
            voiceButton = null;
        }
        if (null != barrageSwitch) {
            barrageSwitch.setOnCheckedChangeListener(null);
        }
        if (emoticonLayout != null) {
            this.emoticonLayout.setCallback(null);
            emoticonLayout.release();
        }
        if (topicView != null) {
            topicView.stopAnimation(true);
            topicView = null;
        }
        if (etContent != null) {
            etContent.setOnEditorActionListener(null);
            etContent.setOnLayoutComplete(null);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        removeAllViews();
        if (keyboardLayout != null) {
            keyboardLayout.setKeyboardListener(null);
        }
    }

    //红包下的topic
    public SVGAImageView getSvgaTopic() {
        return topicView;
    }


    /**
     * 设置红包
     */
    @SuppressLint("DefaultLocale")
    public void setSbRedPackage(RedPacketProgress redPacket) {
        setHaveOtherHint(false);
        this.redPacket = redPacket;
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (redPacket == null) {
            setViewVisibilityById(R.id.rl_red_package_container, GONE);
            return;
        }
        long millis = redPacket.getEnd_at() * 1000L - System.currentTimeMillis();
        long lastTime = millis > 0 ? millis : 0;
        redPacketEnded = lastTime <= 0;
        redPacketSeekBar = findViewById(R.id.pb_red_package);
        if (null == redPacketSeekBar) return;
        redPacketSeekBar.setOnTouchListener(new OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        setViewVisibilityById(R.id.rl_red_package_container, VISIBLE);
        TextView timeView = findViewById(R.id.tv_rp_sb_time);
        HtmlTextView tipView = findViewById(R.id.tv_rp_sb_tip);
        if (tipView != null) {
            if (TextUtils.isEmpty(redPacket.getTip())) {
                tipView.setVisibility(GONE);
            } else {
                tipView.setVisibility(VISIBLE);
                tipView.setHtmlText(redPacket.getTip());
            }
        }
        // Only a running packet with button text enables the extra hint, which then routes taps to
        // onOtherHintTap.
        if (lastTime > 0) {
            if (TextUtils.isEmpty(redPacket.getButton_content())) {
                setHaveOtherHint(false);
            } else {
                setTextById(R.id.tv_other_hint, redPacket.getButton_content());
                setHaveOtherHint(true);
            }

            redPacketSeekBar.setThumb(DrawableHelper.getDrawable(getContext(), R.mipmap.icon_red_packet_sb));
            // Progress runs from 0 to 1000 across the whole packet span. For a 60 s span (allTime
            // 60000) with 30000 ms left, progress is 1000 × 30000 / 60000 = 500. The label casts
            // before dividing, so 29950 ms shows "29s". Ticks come every 100 ms.
            float allTime = (redPacket.getEnd_at() - redPacket.getBegin_at()) * 1000L;
            long timeLeft = Math.max(0L, redPacket.getEnd_at() * 1000L - System.currentTimeMillis());
            countDownTimer = new CountDownTimer(timeLeft, 100) {
                @Override
                public void onTick(long millisUntilFinished) {
                    float remaining = millisUntilFinished;
                    float progress = 1000.0f * (allTime - remaining) / allTime;
                    if (timeView != null) {
                        timeView.setText(String.format("%ds", (int) remaining / 1000));
                        timeView.setTextColor(Color.parseColor("#B43F44"));
                    }
                    if (redPacketSeekBar != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            redPacketSeekBar.setProgress((int) progress, true);
                        } else {
                            redPacketSeekBar.setProgress((int) progress);
                        }
                    }
                }

                @Override
                public void onFinish() {
                    redPacketEnded = true;
                    if (tipView != null) {
                        if (TextUtils.isEmpty(redPacket.getEnd_tip())) {
                            tipView.setVisibility(GONE);
                        } else {
                            tipView.setVisibility(VISIBLE);
                            tipView.setHtmlText(redPacket.getEnd_tip());
                        }
                    }
                    if (timeView != null) {
                        timeView.setText(String.format("%ds", 0));
                        timeView.setTextColor(Color.parseColor("#9E9E9E"));
                    }
                    if (redPacketSeekBar != null) {
                        redPacketSeekBar.setProgress(1000);
                        redPacketSeekBar.setThumb(DrawableHelper.getDrawable(ChatInput2.this.getContext(), R.mipmap.icon_red_packet_sb_gary));
                    }
                    setHaveOtherHint(false);
                    if (callback != null) {
                        callback.onRedPacketEnd();
                    }
                }
            };
            countDownTimer.start();
        } else {
            redPacketEnded = true;
            if (tipView != null) {
                if (TextUtils.isEmpty(redPacket.getEnd_tip())) {
                    tipView.setVisibility(GONE);
                } else {
                    tipView.setVisibility(VISIBLE);
                    tipView.setHtmlText(redPacket.getEnd_tip());
                }
            }
            if (timeView != null) {
                timeView.setText(String.format("%ds", 0));
                timeView.setTextColor(Color.parseColor("#9E9E9E"));
            }
            if (redPacketSeekBar != null) {
                redPacketSeekBar.setProgress(1000);
                redPacketSeekBar.setThumb(DrawableHelper.getDrawable(getContext(), R.mipmap.icon_red_packet_sb_gary));
            }
            setHaveOtherHint(false);
        }
    }

    /**
     * The container is hidden only once the packet has ended, so a running countdown stays on
     * screen.
     */
    public void hideRedPacket() {
        if (redPacketEnded) {
            setViewVisibilityById(R.id.rl_red_package_container, GONE);
        }
    }


    /**
     * 设置关键字匹配最大长度
     */
    public void setKeyword_max_length(int keywordMaxLength) {
        this.keywordMaxLength = keywordMaxLength;
    }

    public int getKeyword_max_length() {
        return this.keywordMaxLength;
    }

    public void setEmoticonKeywords(List<String> list) {
        this.emoticonKeywords = list;
    }

    public void setFilters(InputFilter[] filters) {
        if (null == etContent || null == filters) return;
        etContent.setFilters(filters);
    }

    public int[] getVoiceButtonLocation() {
        int[] locations = new int[]{-1, -1};
        if (voiceIcon != null) {
            voiceIcon.getLocationInWindow(locations);
        }
        return locations;
    }

    /**
     * Reads the voice icon's window position after 200 ms on the view's message queue. It reports
     * -1,-1 when the icon is missing.
     */
    public void getLocationAsync(final LocationCallback callback) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                int[] locations = new int[]{-1, -1};
                if (voiceIcon != null) {
                    voiceIcon.getLocationInWindow(locations);
                }
                if (callback != null) {
                    callback.onLocation(locations);
                }
            }
        }, 200L);
    }

    /**
     * Only the "call" action is handled: the call icon, looked up as an SVGA view, plays the given
     * source.
     */
    public void dispatchCallAction(String action, String source) {
        if (TextUtils.equals(action, "call")) {
            SVGAImageView mForegroundImage = findViewById(R.id.iv_call);
            if (mForegroundImage != null) {
                mForegroundImage.playUrl(source);
            }
        }
    }

    public void setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
        if (!showBottom) {
            setViewVisibility(showBottomIcon, GONE);
        } else {
            setViewVisibility(showBottomIcon, VISIBLE);
        }
    }

    public void setShowVoiceBtn(boolean showVoiceBtn) {
        this.showVoice = showVoiceBtn;
        if (!showVoiceBtn) {
            setViewVisibility(voiceIcon, GONE);
        } else {
            setViewVisibility(voiceIcon, VISIBLE);
        }
    }

    public void hideQuickReplies() {
        if (null == quickReplyList) return;
        quickReplyList.setVisibility(GONE);
    }

    public void setShowReplyList(boolean show) {
        this.showReplyList = show;
    }

    public boolean isInputEmpty() {
        return etContent == null || TextUtils.isEmpty(etContent.getText());
    }

    public void setHaveUsefulExpressions(List<String> usefulExpressions) {
        this.usefulExpressions = usefulExpressions;
        setupUsefulExpressions();
    }

    /**
     * A panel counts as open when one of the three panels is visible, or when the keyboard is up
     * in stateNormal.
     */
    public boolean hasPanelOpen() {
        return getVisiblePanel() != null || (keyboardVisible && currentState == stateNormal);
    }

    public final boolean isViewVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /**
     * Hides the visible panels at once without animation and leaves bottomLayout's height
     * unchanged. showPanel resizes the area right after calling this.
     */
    public void hideAllPanels(boolean requestFocus) {
        for (View panel : panels) {
            if (isViewVisible(panel)) {
                setViewVisibility(panel, GONE);
            }
        }
    }

    // 切换表情面板
    public void toggleEmoticon() {
        if (isViewSelected(emoticonIcon)) {
            hideKeyboardPanels();
            // 取消选中状态
            setViewSelected(emoticonIcon, false);
        } else {
            showPanel(emoticonLayout, panelHeight, true);
            // 选中emoji工具条
            setViewSelected(emoticonIcon, true);
        }

        // 唯一选中
        setViewSelected(voiceIcon, false);
        setViewSelected(showBottomIcon, false);
    }

    public final boolean isViewSelected(View view) {
        return (view != null) && view.isSelected();
    }

    /**
     * The text box is made focusable and focused before the keyboard is requested, so the keyboard
     * has a focused target. onKeyboardShow fires only when an input method manager exists.
     */
    public void showKeyboard() {
        setInputFocus(false);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        imm.showSoftInput(etContent, 0);
        if (callback != null) {
            callback.onKeyboardShow();
        }
    }

    /**
     * Returns to typing. If a panel is open it collapses without animation 300 ms later, through
     * loveFlowerRunnable posted on that panel, while the keyboard opens now. If instead the record
     * button was showing, the text box comes back in its place.
     */
    public void hideKeyboardPanels() {
        View panel = getVisiblePanel();
        setViewSelected(showBottomIcon, false);
        setViewSelected(emoticonIcon, false);
        setViewSelected(voiceIcon, false);
        if (panel != null) {
            if (loveFlowerRunnable != null) {
                panel.postDelayed(loveFlowerRunnable, 300);
            }
            setViewSelected(emoticonIcon, false);
        } else if (isViewVisible(voiceButton)) {
            setViewSelected(voiceIcon, false);
            setViewVisibility(voiceButton, View.GONE);
            setVoiceContainer(true);
        }
        showKeyboard();
    }

    public void closeVoiceInput() {
        if (voiceIcon.isSelected()) {
            hideKeyboardPanels();
        }
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (callback != null) {
            callback.onAttached();
        }
    }

    /**
     * Shows the record button in place of the text box and makes the text box unfocusable. If the
     * keyboard is up it is hidden; otherwise any open panel collapses with animation.
     */
    public void showVoicePanel() {
        setViewSelected(voiceIcon, true);
        setViewSelected(showBottomIcon, false);
        setViewVisibility(voiceButton, View.VISIBLE);//显示出来录音按钮
        setVoiceContainer(false);//语音输入框收起
        setInputFocus(true);
        if (keyboardVisible) {
            showKeyboardPanel();
        } else {
            setViewSelected(emoticonIcon, false);
            togglePanels(true, animDuration);
        }
    }

    public void stopVoiceRecord() {
        if (voiceButton != null) {
            voiceButton.stopRecord();
        }
    }


    public void onLoveFlowerClick() {
        SPManager.getInstance().putBoolean("love_flower_click", true);
        setViewVisibilityById(R.id.view_more_point, View.INVISIBLE);
        if (morePanelAdapter != null) {
            morePanelAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 根据输入内容搜索图片表情
     */
    public final void searchEmoticons(final CharSequence text) {

        if (TextUtils.isEmpty(text)) {
            return;
        }

        //如果列表控件未初始化，返回
        if (imageList == null) return;
        if (emoticonKeywords == null) return;
        if (emoticonKeywords.size() > 0) {
            if (text.length() > keywordMaxLength) {
                MLog.d("ptester", "输入内容超过最大长度,不匹配表情:" + keywordMaxLength);
                return;
            }
            if (this.emoticonKeywords.contains(text.toString())) {
                if (imageAdapter != null) {
                    imageAdapter.setKeyword(text.toString());
                }
                ApiFactory.getChatApi().getEmoticons(text.toString(), String.valueOf(inputType), new RequestDataCallback<EmoticonListP>() {
                    @Override
                    public void dataCallback(EmoticonListP emoticonListP) {
                        if (null == emoticonListP) return;
                        if (!emoticonListP.isSuccess()) return;
                        if (emoticonListP.getEmoticons() == null) return;
                        if (emoticonListP.getEmoticons().size() <= 0) return;
                        // Images with no content of their own take the matched keyword as content.
                        // The results then replace the quick replies for 5 seconds, through
                        // handler message 1.
                        for (EmoticonImage emoticonImage : emoticonListP.getEmoticons()) {
                            if (TextUtils.isEmpty(emoticonImage.getContent())) {
                                emoticonImage.setContent(text.toString());
                            }
                        }
                        imageAdapter.setData(emoticonListP.getEmoticons());
                        setViewVisibility(imageList, VISIBLE);
                        imageList.scrollToPosition(0);
                        setViewVisibility(quickReplyList, GONE);
                        handler.removeMessages(1);
                        handler.sendEmptyMessageDelayed(1, 5 * 1000);
                    }
                });
            } else {
                refreshQuickReplies();
            }
        }
    }

    /**
     * Passing null only clears the field. Otherwise the list gets its own adapter and becomes
     * targetView, so touches on it do not close the keyboard. Scrolling holds back the 5-second
     * return to quick replies until the list is idle again.
     */
    public void setRvImage(RecyclerView imageList) {
        this.imageList = imageList;
        if (null == imageList) return;
        imageAdapter = new FamilyApi();
        imageList.setLayoutManager(new LinearLayoutManager(getContext(),
                RecyclerView.HORIZONTAL, false));
        imageAdapter.setCallback(imageCallback);
        imageList.setAdapter(imageAdapter);
        imageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (handler != null) {
                        handler.removeMessages(1);
                        handler.sendEmptyMessageDelayed(1, 5 * 1000);
                    }
                } else {
                    if (handler != null) {
                        handler.removeMessages(1);
                    }
                }
            }
        });
        setTargetView(imageList);

    }

    /**
     * Three routes exist. If the keyboard is up, the area is sized at once and the keyboard hides.
     * If another panel is open, the panels are swapped in place with an enter animation. Otherwise
     * the area animates open, and a target that is already visible is collapsed instead. Only that
     * collapse route returns early, so it skips onPanelChanged. showEmoticon true leaves the text
     * box unfocusable so the keyboard does not come back.
     */
    public final void showPanel(View targetPanel, int targetHeight, boolean showEmoticon) {
        if (keyboardVisible) {
            applyPanelHeight(false, 0, targetPanel, targetHeight);
        } else if (this.hasOtherVisiblePanel(targetPanel)) {
            setInputFocus(!showEmoticon);
            hideAllPanels(true);
            ViewGroup.LayoutParams layoutParams = bottomLayout.getLayoutParams();
            layoutParams.height = targetHeight;
            bottomLayout.setLayoutParams(layoutParams);
            setViewVisibility(targetPanel, VISIBLE);
            targetPanel.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.chatinput_bottom_enter));
        } else {
            if (isViewVisible(voiceButton)) {
                setViewSelected(voiceIcon, false);
                setViewVisibility(voiceButton, View.GONE);
                setVoiceContainer(true);
                setInputFocus(!showEmoticon);
                applyPanelHeight(true, animDuration, targetPanel, targetHeight);
            } else if (isViewVisible(targetPanel)) {
                animatePanel(true, animDuration, targetPanel);
                return;
            } else {
                setInputFocus(!showEmoticon);
                applyPanelHeight(true, animDuration, targetPanel, targetHeight);
            }
        }

        if (callback != null) {
            callback.onPanelChanged(targetPanel);
        }
    }

    /**
     * True makes the text box unfocusable, so taps do not raise the keyboard while a panel is
     * open. False makes it focusable and requests focus.
     */
    public final void setInputFocus(boolean showEmoticon) {
        etContent.setFocusable(!showEmoticon);
        etContent.setFocusableInTouchMode(!showEmoticon);
        if (!showEmoticon) {
            etContent.requestFocus();
        }
    }

    /**
     * Grows bottomLayout from 0 to height. Both the area and the panel are made visible when the
     * animation starts so the growth is seen.
     */
    public final void animateOpen(final View panel, int height, long animDuration) {
        ValueAnimator paddingValue = ValueAnimator.ofInt(0, height);
        addHeightUpdater(paddingValue, bottomLayout);
        paddingValue.setDuration(animDuration);
        paddingValue.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                setViewVisibility(bottomLayout, VISIBLE);
                setViewVisibility(panel, VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        paddingValue.start();
    }

    /**
     * Chips are inflated into usefulPanel without attaching them. A tag tap sends
     * usefulExpressions.get(position), so the list must not change after the adapter is built.
     */
    public final void setupTagAdapter() {
        //显示Tag列表
        tagAdapter = new TagAdapter<String>(usefulExpressions) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                RelativeLayout item = (RelativeLayout) LayoutInflater.from(ChatInput2.this.getContext()).inflate(R.layout.item_useful_expressions_item, usefulPanel, false);
                TextView item_text = item.findViewById(R.id.tv_item);
                item_text.setText(s);
                return item;
            }
        };
        usefulPanel.setAdapter(tagAdapter);
        usefulPanel.setOnTagClickListener(new UsefulExpressionsLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                String usefulExpression = usefulExpressions.get(position);
                sendMessage(usefulExpression);
                return true;
            }
        });
    }

    /**
     * 常用语初始化
     */
    public final void setupUsefulExpressions() {

        if (usefulList != null && usefulExpressions != null && !usefulExpressions.isEmpty()) {
            usefulExpressionsAdapter = new UsefulExpressionsAdapter(usefulExpressions, getContext());
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            usefulList.setLayoutManager(linearLayoutManager);
            usefulList.setAdapter(usefulExpressionsAdapter);
            usefulExpressionsAdapter.setOnItemClickListener(clickListener);
            setViewVisibility(usefulContainer, View.VISIBLE);
            setViewVisibility(usefulList, View.VISIBLE);
            setViewVisibility(usefulMoreView, getCanOpenUEPanelView() ? View.VISIBLE : View.GONE);
            if (getCanOpenUEPanelView()) {
                setupTagAdapter();
            }
        }
    }

    /**
     * 语音录音按钮和输入框两者选一显示
     */
    public final void setVoiceContainer(boolean show) {
        if (contentContainer != null) {
            setViewVisibility(contentContainer, show ? VISIBLE : GONE);
        }
    }

    public final boolean hasOtherVisiblePanel(View targetPanel) {
        for (View panel : panels) {
            if (panel != targetPanel && isViewVisible(panel)) {
                return true;
            }
        }
        return false;
    }

    public void setViewVisibility(View view, int visibility) {
        if (view == null) {
            return;
        }
        view.setVisibility(visibility);
    }

    public void setViewSelected(View view, boolean isSelected) {
        if (view == null) {
            return;
        }
        view.setSelected(isSelected);
    }

    /**
     * With open true this collapses: bottomLayout animates from the panel's height to 0, then the
     * panel is hidden. With false it hides the area and panel at once, but only if the area is
     * visible. In both cases onVoiceStart fires 200 ms later only if the keyboard has not come up
     * meanwhile (stateImage). ADJUST_RESIZE is set back so the keyboard resizes the window again.
     */
    public final void animatePanel(boolean open, long duration, final View panel) {
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (open) {
            //面板收起动画
            ValueAnimator va = ValueAnimator.ofInt(panel.getHeight(), 0);
            addHeightUpdater(va, bottomLayout);
            va.setDuration(duration);
            va.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    setViewVisibility(panel, GONE);
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null && currentState == stateImage) {
                                callback.onVoiceStart();
                            }
                        }
                    }, 200);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            va.start();
        } else {
            if (bottomLayout.getVisibility() == View.VISIBLE) {
                setViewVisibility(bottomLayout, View.GONE);
                setViewVisibility(panel, View.GONE);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null && currentState == stateImage) {
                            callback.onVoiceStart();
                        }
                    }
                }, 200);
            }
        }
    }

    /**
     * Acts on the first visible panel only; requestFocus true picks the animated collapse.
     */
    public final void togglePanels(boolean requestFocus, long duration) {
        for (View panel : panels) {
            if (isViewVisible(panel)) {
                animatePanel(requestFocus, duration, panel);
                break;
            }
        }
    }

    public final void collapsePanels() {
        togglePanels(false, 0L);
    }

    /**
     * setHint skips a null hint, but both texts are stored for checkedListener, which treats null
     * as an empty string.
     */
    public void setHints(String defaultHint, String checkedHint) {
        setHint(defaultHint);
        defaultHintText = defaultHint;
        checkedHintText = checkedHint;
    }

    public void setHint(String hint) {
        if (etContent == null || hint == null) {
            return;
        }
        etContent.setHint(hint);
    }

    public String getCheckedHintText() {
        return checkedHintText == null ? "" : checkedHintText;
    }

    public String getDefaultHintText() {
        return defaultHintText == null ? "" : defaultHintText;
    }

    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    // 延迟收起面板
    public Runnable loveFlowerRunnable = new Runnable() {
        @Override
        public void run() {
            collapsePanels();
        }
    };
    /**
     * Each finished text layout fires onAttached again.
     */
    public EmoticonEditText.PkContributionAdapter layoutListener = new EmoticonEditText.PkContributionAdapter() {
        @Override
        public void onLayoutComplete(Layout layout) {
            if (callback != null) {
                callback.onAttached();
            }
        }
    };

    /**
     * Every call, even one with empty content, counts as a click for the 800 ms gate, so an empty
     * send blocks a real one that follows within that time. The first argument is 1 when the
     * barrage switch exists and is checked, otherwise 0.
     */
    public final synchronized void sendMessage(String content) {
        if (isFastClick()) return;
        if (!TextUtils.isEmpty(content)) {
            if (callback != null) {
                callback.onSendMessage(barrageSwitch != null && barrageSwitch.isChecked() ? 1 : 0, content);
            }
        }
    }

    public void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ChatInput2);
        // Styles 0 to 7 each pick a layout. -1 (attribute absent) and any other value keep the
        // default layout.
        inputStyle = typedArray.getInt(R.styleable.ChatInput2_initialViewStyle, -1);
        int layoutId = R.layout.layout_chat_input_default;
        switch (inputStyle) {
            case 0:
                layoutId = R.layout.layout_chat_input_default;
                break;
            case 1:
                layoutId = R.layout.layout_chat_input_live;
                break;
            case 2:
                layoutId = R.layout.layout_chat_input_dynamic;
                break;
            case 3:
                layoutId = R.layout.layout_chat_input_group;
                break;
            case 4:
                layoutId = R.layout.layout_chat_input_service;
                break;
            case 5:
                layoutId = R.layout.layout_chat_input_voice_room;
                break;
            case 6:
                layoutId = R.layout.layout_chat_input_dynamic_auth;
                break;
            case 7:
                layoutId = R.layout.layout_chat_input_auth;
                break;

        }

        /**
         * 初始化view
         */
        rootView = LayoutInflater.from(getContext()).inflate(layoutId, this, true);

        etContent = (EmoticonEditText) findViewById(R.id.et_content);
        contentContainer = (ViewGroup) findViewById(R.id.all_et_content_container);
        //语音按钮
        voiceIcon = (ImageView) findViewById(R.id.iv_voice);
        voiceButton = (RecordButton) findViewById(R.id.btn_voice);
        //表情
        emoticonLayout = (EmoticonLayout) findViewById(R.id.el_emoticon_panel);
        emoticonIcon = (ImageView) findViewById(R.id.iv_emoticon);
        sendButton = (TextView) findViewById(R.id.tv_send);
        showBottomIcon = (ImageView) findViewById(R.id.iv_show_bottom);
        morePanelGrid = (GridView) findViewById(R.id.gv_more_panel);
        barrageSwitch = (SwitchButton) findViewById(R.id.sb_barrage_switch);
        keyboardLayout = (KeyboardLayout) findViewById(R.id.keyboard_layout);
        //常用语
        usefulMoreView = (AnsenTextView) findViewById(R.id.atv_useful_expressions_more);
        usefulList = (RecyclerView) findViewById(R.id.rv_useful_expressions);
        usefulContainer = (RelativeLayout) findViewById(R.id.rl_useful_expressions_container);
        usefulPanel = (UsefulExpressionsLayout) findViewById(R.id.uel_useful_expressions_panel);

        bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom);

        topicView = findViewById(R.id.svga_topic);
        //快捷回复
        quickReplyList = (RecyclerView) findViewById(R.id.quick_replies_recyclerview);
        // initPanels must come before initListeners and any touch handling, because
        // getVisiblePanel and hideAllPanels iterate panels without a null check on the array.
        initQuickReplies();

        // 初始化面板
        initPanels();
        // 添加监听
        initListeners();
        typedArray.recycle();
        SpeechSynthesis.getInstance().init();
    }

    /**
     * With no focus view, only the "touch above the bar" test decides whether an open panel
     * collapses.
     */
    public boolean handleTouchEvent(MotionEvent ev) {
        return handleTouch(ev, null);
    }

    /**
     * The slot order sets priority in getVisiblePanel and togglePanels: emoticons, then the more
     * grid, then useful expressions. Slots for views missing from the layout stay null.
     */
    public final void initPanels() {
        panels = new View[3];
        if (null != emoticonLayout) {
            panels[0] = emoticonLayout;
        }
        if (morePanelGrid != null) {
            panels[1] = morePanelGrid;
        }
        if (usefulPanel != null) {
            panels[2] = usefulPanel;
        }
    }

    /**
     * Hides the keyboard if it is up, otherwise collapses an open panel with animation. All three
     * icons are then deselected.
     */
    public void hideInputPanels() {
        if (keyboardVisible) {
            showKeyboardPanel();
        } else if (getVisiblePanel() != null) {
            togglePanels(true, animDuration);
        }
        setViewSelected(voiceIcon, false);
        setViewSelected(showBottomIcon, false);
        setViewSelected(emoticonIcon, false);
    }

    /**
     * Hears the bar; a page implements what it needs besides onSendMessage.
     */
    public interface InputCallback {
        default void onVoiceStart() {
        }

        default void onPanelChanged(View panel) {
        }

        default void onAttached() {
        }

        default void onKeyboardHide() {
        }

        default void onTopicClick() {
        }

        default void onMorePanelOpen() {
        }

        default void onEmoticonPick(EmoticonImage image) {
        }

        default void onCommonWordsClick() {
        }

        default void onTextChange(CharSequence text) {
        }

        default void onQuickReplyClick(QuickReply quickReply) {
        }

        default void onKeyboardShow() {
        }

        default void onRedPacketEnd() {
        }

        default void onExtraAction() {
        }

        /**
         * lotSelection is 1 when the barrage switch is on, otherwise 0. text is already trimmed
         * for typed input and chips.
         */
        void onSendMessage(int lotSelection, String text);
    }

    public interface LocationCallback {
        /**
         * locations holds window coordinates of the voice icon, or -1,-1 when it is missing.
         */
        void onLocation(int[] locations);
    }
}
