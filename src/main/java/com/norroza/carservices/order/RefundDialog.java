/*
 * Serves two modes chosen by type. 0 loads the reason picker and wires it up in initData. Any
 * other value loads the progress layout, and only 1 also fills its reason text. The constructor
 * that takes a listener suits the picker. The one that takes a reason string suits the progress
 * view and leaves listener unset.
 */
package com.norroza.carservices.order;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norroza.carservices.R;
import com.norroza.carservices.baseobj.BaseDialog;
import com.norroza.carservices.widget.AutoRadioGroup;

/**
 * 退款理由/进度
 */
public class RefundDialog extends BaseDialog {
    private ImageView closeView;
    private TextView reasonText;

    private OnReasonSelectListener listener;
    /**
     * Starts empty. In picker mode it holds the preset text of the checked radio button; in
     * progress mode it holds the text passed in.
     */
    private String reason = "";
    private Context context;
    private int type;

    public RefundDialog(Context context, int type, OnReasonSelectListener listener) {
        super(context);

        this.context = context;
        this.type = type;
        this.listener = listener;
    }

    public RefundDialog(Context context, String reason, int type) {
        super(context);

        this.context = context;
        this.reason = reason;
        this.type = type;
    }

    @Override
    protected void initViews() {
        // Only type 1 looks up and fills the reason view. Type 0 uses a different layout.
        if (type == 1) {
            reasonText = findView(R.id.tv_reason);
            reasonText.setText(reason);
        }

        closeView = findView(R.id.iv_close);
    }

    @Override
    protected int getLayoutId() {
        return (type == 0 ? R.layout.dia_refoundreason : R.layout.dia_refounding);
    }

    @Override
    protected void initListeners() {
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void initData() {
        // The picker's views are looked up here rather than in initViews, because they exist only
        // in the type-0 layout.
        if (type == 0) {    //选择
            AutoRadioGroup reasonGroup = findView(R.id.rag_reason);
            final EditText reasonEdit = findView(R.id.edt_reason);
            TextView sureView = findView(R.id.tv_sure);

            reasonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // A checked id that isn't listed leaves reason at its previous value.
                    switch (checkedId) {
                        case R.id.rab_buyfalse:
                            reason = "买错啦！";
                            break;
                        case R.id.rab_nocar:
                            reason = "车被偷啦！";
                            break;
                        case R.id.rab_notime:
                            reason = "出国没时间！";
                            break;
                        default:
                            break;
                    }
                }
            });

            sureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When nothing is chosen or typed, the prompt is shown as the edit box's hint,
                    // not as its text, and the dialog stays open.
                    if (reason.isEmpty() && reasonEdit.getText().toString().isEmpty()) {
                        reasonEdit.setHint("请选择或填写退款理由！");
                    } else {
                        // The preset text and the typed text are joined with no separator, so
                        // choosing a preset and also typing gives both run together. The text is
                        // passed as it stands, without trimming.
                        listener.onReasonSelected(reason + reasonEdit.getText().toString());

                        dismiss();
                    }
                }
            });
        }
    }

    /**
     * Receives the combined reason text when the picker's confirm button is tapped.
     */
    public interface OnReasonSelectListener {
        void onReasonSelected(String reason);
    }
}
