/*
 * Hosts one input field over the screen and reports what happens to it through EventBus messages.
 * editTextShow creates the field from an EditTextInfo the first time. After that it updates the
 * field in place, or reinflates it when the selection color changes, and it places an optional
 * clear button at the field's right edge. As keyboard heights arrive, onKeyboardHeightChanged
 * either shows the field, may move it above the keyboard and posts the height, or, on a smaller
 * height, hides the field, posts its text and restores its saved margins. keyboardHidden saves a
 * copy of the settings and text first, so that the later close report carries them.
 */
package com.talviro.kingdom_storm.view

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.talviro.kingdom_storm.R
import com.talviro.kingdom_storm.utils.EditTextInfo
import com.talviro.kingdom_storm.utils.MessageEvent
import com.talviro.kingdom_storm.utils.MsgType
import com.talviro.kingdom_storm.utils.ReturnUnityInfo
import com.talviro.kingdom_storm.utils.UnityMessageInfo
import com.talviro.kingdom_storm.utils.editTextMarginTopUpdate
import com.talviro.kingdom_storm.utils.editTextParamsUpdate
import com.talviro.kingdom_storm.utils.hiddenInputTips
import com.talviro.kingdom_storm.utils.jsonToString
import com.talviro.kingdom_storm.utils.showInputTips
import com.talviro.kingdom_storm.utils.toCustomColorInt
import com.talviro.kingdom_storm.utils.keyboard.KeyboardHeightObserver
import org.greenrobot.eventbus.EventBus

class CustomEditLayout(context: Context, window: Window) : FrameLayout(context), KeyboardHeightObserver {

    /**
     * The single field in the layout; editTextCreate removes the old one before a newly inflated
     * field is stored here.
     */
    private var editText: EditText? = null;
    private var closeImage: ImageView? = null;

    /**
     * Settings of the shown field: stored on the first editTextShow, replaced by later updates,
     * and read by the listeners when their events fire.
     */
    private var editTextInfo: EditTextInfo? = null;
    /**
     * Copy of the settings plus the text, taken by keyboardHidden, read once by the close branch
     * of onKeyboardHeightChanged and then cleared; volatile so a write on one thread is seen on
     * another.
     */
    @Volatile
    private var backupEditTextInfo: EditTextInfo? = null;

    /**
     * Margins the field had before it was shifted for the keyboard, put back when the keyboard
     * closes.
     */
    private var originEditTextTop: Int = 0;
    private var originEditTextLeft: Int = 0;
    // The params that were last moved above the keyboard; a field shown since has new params.
    private var shiftedParams: ViewGroup.LayoutParams? = null;

    override fun onKeyboardHeightChanged(height: Int, screenHeight: Int, orientation: Int) {
        // A height at or above the largest one seen counts as the keyboard opening, anything lower
        // as closing; the stored height only rises here, so after 800 a report of 700 or 0 takes
        // the close branch.
        if (height >= keyBoardHeight) {
            keyBoardHeight = height;
            // The margins are saved before editTextMarginTopUpdate moves the field, so the close
            // branch can put it back where it was; margins it has already moved are not saved.
            if (editText?.layoutParams !== shiftedParams) {
                originEditTextTop =
                    ((editText?.layoutParams as? MarginLayoutParams)?.topMargin ?: 0);
                originEditTextLeft =
                    ((editText?.layoutParams as? MarginLayoutParams)?.leftMargin ?: 0);
            }
            editText?.visibility = View.VISIBLE;
            // The height is posted and the field moved only when the settings ask for keyboard
            // offset; otherwise the field is just made visible.
            if (editTextInfo?.parameter?.isKeyboardOffset == true) {
                // The id falls back from textFieldID to the view tag when that is a String, then
                // to an empty string.
                var fieldID: String =
                    editTextInfo?.textFieldID ?: ((editText?.tag ?: "") as? String
                        ?: "");
                var content: String = height.toString();
                // Code 0 goes with the height here; the close branch sends code 1.
                val json = jsonToString(
                    ReturnUnityInfo(
                        0,
                        fieldID,
                        content
                    )
                );
                editTextInfo?.let {
                    var targetGameObject = it.targetGameObject ?: "";
                    var call = it.onHeightChangeEvent ?: "";
                    var message = UnityMessageInfo(targetGameObject, call, json);
                    EventBus.getDefault().post(
                        MessageEvent(
                            MsgType.SEND_UNITY_KEYBOARD_HEIGHT_MESSAGE,
                            message
                        )
                    );
                    editText?.let { editText ->
                        editText.editTextMarginTopUpdate(it, height, screenHeight);
                        shiftedParams = editText.layoutParams;
                    }
                }
            }
        } else {
            editText?.let { text ->
                text.visibility = View.GONE;
                // Values saved by keyboardHidden take priority, so the report carries the text
                // from when the field was hidden; without them the current tag and text are used.
                var fieldID: String =
                    backupEditTextInfo?.textFieldID ?: (((text.tag ?: "") as? String
                        ?: ""));
                var content: String =
                    backupEditTextInfo?.backupText ?: (text.text?.toString()
                        ?: "");
                val info = ReturnUnityInfo(1, fieldID, content);
                EventBus.getDefault()
                    .post(MessageEvent(MsgType.SEND_UNITY_ClOSE_KEY_BOARD, info));
                // Cleared so a later close without a new keyboardHidden reports the live text
                // instead.
                backupEditTextInfo = null;
            }
            // The cast requires FrameLayout params and throws ClassCastException otherwise;
            // setting the params again makes the layout apply the restored margins.
            editText?.let { editText ->
                val params: FrameLayout.LayoutParams =
                    editText.layoutParams as FrameLayout.LayoutParams;
                params.topMargin = originEditTextTop;
                params.leftMargin = originEditTextLeft;
                editText.layoutParams = params;
            }
        }
    }

    private var keyBoardHeight: Int = 0;
    /**
     * Runs the close path only while the field is visible, reporting height 0, which is below any
     * positive stored height.
     */
    fun closeKeyboard() {
        if (editText?.visibility ?: View.GONE == View.VISIBLE) {
            this.onKeyboardHeightChanged(0, 0, Configuration.ORIENTATION_PORTRAIT)
        }
    }

    /**
     * Must run before the close report for that report to carry this text; it also hides the input
     * tips and the field.
     */
    fun keyboardHidden() {
        backupEditTextInfo = editTextInfo?.copy();
        backupEditTextInfo?.backupText = editText?.text?.toString();
        editText?.hiddenInputTips()
        editText?.visibility = View.GONE;
    }

    /**
     * Only the first info is stored here; later calls pass theirs to editTextUpdate, which decides
     * between updating and reinflating.
     */
    fun editTextShow(info: EditTextInfo) {
        if (editTextInfo == null) {
            editTextInfo = info;
        }

        //EditText不存在 则创建 EditText
        if (editText == null) {
            editTextCreate();
        } else {
            //EditText存在 更新数据源显示输入框
            editTextUpdate(info);
        }
        editText?.let { closImageUpdate(it, info) }
        //开启显示
        editText?.visibility = View.VISIBLE;

    }

    private fun editTextUpdate(info: EditTextInfo) {
        editText?.let {
            // The selection color comes from the theme used at inflation, so a new color needs a
            // new field, while other settings are applied to the existing one.
            if (editTextInfo?.parameter?.textSelectColor != info?.parameter?.textSelectColor) {
                editTextInfo = info;
                //并更新样式
                editTextCreate();
            } else {
                //更新
                editTextUpdate(it, info)
            }
        }
        editText?.showInputTips();

    }

    private fun editTextUpdate(editText: EditText, info: EditTextInfo) {
        editText.editTextParamsUpdate(info);
        editTextInfo = info;

    }

    private fun editTextCreate() {
        editTextInfo?.let { info ->
            var select: Int = R.style.CustomAppTheme;
            info.parameter?.textSelectColor?.let { value ->
                EditTextConstants.customSelectColorTheme.get(
                    value.toCustomColorInt()
                )?.let { value2 ->
                    select = value2;
                }
            }

            var view =
                LayoutInflater.from(ContextThemeWrapper(context, select)).inflate(
                    R.layout.template_edit_text,
                    null
                );
            (view as? EditText)?.let {
                it.editTextParamsUpdate(info);
                // Inflating again replaces the old field, so only one is in the layout.
                editText?.let { old -> removeView(old) }
                editText = it;
            }
            addView(view as? EditText);
        }

        // Removing first keeps the watcher attached only once, even when the same field is set up
        // again; runCatching swallows any exception from the removal.
        runCatching {
            editText?.removeTextChangedListener(textWatcher);
        }
        editText?.addTextChangedListener(textWatcher);


        // Done, send and search each post submitEvent with the current text; other actions post
        // nothing.
        editText?.setOnEditorActionListener { textView, actionID, event ->
            when (actionID) {
                EditorInfo.IME_ACTION_DONE -> {
                    editTextInfo?.apply {
                        submitEvent?.let {
                            sendMessage(it, editText?.text ?: "");
                        }
                    }
                }
                EditorInfo.IME_ACTION_SEND -> {
                    editTextInfo?.apply {
                        submitEvent?.let {
                            sendMessage(it, editText?.text ?: "");
                        }
                    }
                }
                EditorInfo.IME_ACTION_SEARCH -> {
                    editTextInfo?.apply {
                        submitEvent?.let {
                            sendMessage(it, editText?.text ?: "");
                        }
                    }
                }
            }
            // Returns true, marking the action as handled so the default handling is skipped, only
            // when becomeFirstResponder is false; with no parameter it returns false.
            editTextInfo?.parameter?.let { !it.becomeFirstResponder } ?: false;
        }

        editText?.showInputTips();
    }

    private fun closImageUpdate(parent: EditText, info: EditTextInfo) {
        // Removing the old icon first keeps at most one in the layout across repeated calls.
        closeImage?.let {
            removeView(it);
        }

        if (info.parameter?.cleanButtonMode == true) {
            val image = ImageView(context)
            ContextCompat.getDrawable(image.context, R.mipmap.close)?.apply {
                val current = DrawableCompat.wrap(this);
                // Tinted with the cursor color when one is set, else black.
                info.parameter?.cursorColor?.let {
                    DrawableCompat.setTint(current, it.toCustomColorInt())
                } ?: DrawableCompat.setTint(current, Color.BLACK)
                image.setImageDrawable(current)
                // A square whose side is the field's height, placed at the field's right end: for
                // x 100, width 400 and height 60, the left margin is 100 + 400 - 60 = 440.
                image.layoutParams =
                    FrameLayout.LayoutParams(
                        info.frame?.size?.height?.toInt() ?: 0,
                        info.frame?.size?.height?.toInt() ?: 0
                    ).apply {
                        leftMargin =
                            info.frame?.origin?.let { origin ->
                                origin.x.toInt() + (info.frame?.size?.width?.toInt() ?: 0) - (info.frame?.size?.height?.toInt()
                                    ?: 0)
                            } ?: 0
                        topMargin = info.frame?.origin?.y?.toInt() ?: 0
                    }
                image.setPadding(10, 10, 10, 10);
                image.setOnClickListener {
                    parent.setText("")
                }
                // A right padding equal to the icon size keeps the text from running under it.
                parent.setPadding(0, 0, info.frame?.size?.height?.toInt() ?: 0, 0);

                addView(image)
            }
            closeImage = image
        }
    }

    /**
     * Nothing is posted when the callback name is empty; the id comes only from the view tag, not
     * from textFieldID, and the code is always 0.
     */
    private fun sendMessage(func: String, text: CharSequence?) {
        if (!TextUtils.isEmpty(func)) {

            val json = jsonToString(
                ReturnUnityInfo(
                    0,
                    editText?.tag as? String ?: "",
                    text?.toString() ?: ""
                )
            );
            var message = UnityMessageInfo(
                editTextInfo?.targetGameObject ?: "",
                func,
                json
            );
            EventBus.getDefault()
                .post(
                    MessageEvent(
                        MsgType.SEND_UNITY_CUSTOM_MESSAGE,
                        message
                    )
                )
        }
    }


    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

        }

        // Each change is forwarded with the whole current text, but only while receiveEditing is
        // true.
        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            if (editTextInfo?.parameter?.receiveEditing == true) {
                editTextInfo?.apply {
                    onChangeEvent?.let {
                        sendMessage(it, text);
                    }
                }

            }
        }

        override fun afterTextChanged(s: Editable?) {

        }
    }
}
