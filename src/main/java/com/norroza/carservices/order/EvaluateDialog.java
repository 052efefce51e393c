/*
 * Collects a star rating for attitude, quality and efficiency plus a free-text remark, and hands
 * them to the caller. Each of the three rating bars reports to onRatingChanged, which puts a word
 * label for the bar's whole-star value in the text view beside it. The confirm button reads the
 * bars, truncates them to ints, trims the remark, passes all four to OnEvaluateListener and then
 * dismisses. initListeners uses views looked up in initViews, so initViews has to run first.
 */
package com.norroza.carservices.order;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norroza.carservices.R;
import com.norroza.carservices.baseobj.BaseDialog;

public class EvaluateDialog extends BaseDialog implements RatingBar.OnRatingBarChangeListener {
    private ImageView closeView;
    private RatingBar attitudeBar;
    private RatingBar qualityBar;
    private RatingBar efficiencyBar;
    private TextView attitudeText;
    private TextView qualityText;
    private TextView efficiencyText;
    private TextView sureView;
    private EditText contentEdit;

    private OnEvaluateListener listener;

    public EvaluateDialog(Context context, OnEvaluateListener listener) {
        super(context);

        this.listener = listener;
    }

    /**
     * Maps a whole-star count to its label. 0 shares the lowest label with 1. Any value outside 0
     * to 5 gives the empty string, which clears the label beside the bar.
     */
    private String getRatingText(int rating) {
        String text = "";

        switch (rating) {
            case 1:
            case 0:
                text = "非常差";
                break;
            case 2:
                text = "差";
                break;
            case 3:
                text = "一般";
                break;
            case 4:
                text = "好";
                break;
            case 5:
                text = "非常好";
                break;
            default:
                break;
        }

        return text;
    }

    @Override
    protected void initViews() {
        closeView = findView(R.id.iv_close);
        attitudeBar = findView(R.id.rtb_attitude);
        // The dialog itself listens to all three bars, and onRatingChanged tells them apart by
        // view id.
        attitudeBar.setOnRatingBarChangeListener(this);
        qualityBar = findView(R.id.rtb_quality);
        qualityBar.setOnRatingBarChangeListener(this);
        efficiencyBar = findView(R.id.rtb_count);
        efficiencyBar.setOnRatingBarChangeListener(this);
        attitudeText = findView(R.id.tv_attitude);
        qualityText = findView(R.id.tv_quality);
        efficiencyText = findView(R.id.tv_count);
        sureView = findView(R.id.tv_sure);
        contentEdit = findView(R.id.edt_evaluatecontent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dia_evaluate;
    }

    @Override
    protected void initListeners() {
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each float rating is cast to int, which drops any fraction, so 3.5 stars arrives
                // as 3. The remark is trimmed, so a remark of only spaces arrives as an empty
                // string.
                listener.onEvaluate((int) attitudeBar.getRating(), (int) qualityBar.getRating(), (int) efficiencyBar.getRating(), contentEdit.getText().toString().trim());

                dismiss();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // fromUser is not checked, so a rating set from code updates its label just as a tap does.
        switch (ratingBar.getId()) {
            case R.id.rtb_attitude:
                attitudeText.setText(getRatingText((int) rating));
                break;
            case R.id.rtb_quality:
                qualityText.setText(getRatingText((int) rating));
                break;
            case R.id.rtb_count:
                efficiencyText.setText(getRatingText((int) rating));
                break;
            default:
                break;
        }
    }

    /**
     * Receives the three whole-star ratings and the trimmed remark when the confirm button is
     * tapped.
     */
    public interface OnEvaluateListener {
        void onEvaluate(int attitude, int quality, int efficiency, String content);
    }
}
