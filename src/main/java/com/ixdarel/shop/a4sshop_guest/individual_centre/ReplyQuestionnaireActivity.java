/*
 * Shows a five-question service survey, one RatingBar per question, under a title bar with a back
 * button. Each bar reports changes to this activity, which toasts the new star value of the bar
 * that changed. The submit button and the back button both just close the screen.
 */
package com.ixdarel.shop.a4sshop_guest.individual_centre;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;

import com.ixdarel.shop.a4sshop_guest.util.TitleBar;
import com.ixdarel.shop.a4sshop_guest.R;
import com.ixdarel.shop.a4sshop_guest.subscriber.SubscriberActivity;

/**
 * The activity is its own rating listener, so one callback serves all five bars by switching on
 * the view id.
 */
public class ReplyQuestionnaireActivity extends SubscriberActivity implements RatingBar.OnRatingBarChangeListener {
    private RatingBar maRtingBarReceiveSpeed;//接车速度

    private RatingBar maRtingBarOrderArrange;//预约安排
    private RatingBar maRtingBarWorkerLevel;//服务人员程度
    private RatingBar maRtingBarWaitingService;//用户等待服务程度
    private RatingBar maRtingBarConsultQuestion;//咨询问题解决程度

    private Button   maBtnCommitCustomerReplySurvey;
    private TitleBar mTitleBar;


    @Override
    protected void myInit(Bundle savedInstanceState) {
        setContentView(R.layout.activity_reply_questionnaire);
        inItTitleBar();
        initView();
    }

    private void inItTitleBar() {
        mTitleBar = new TitleBar(this);
        mTitleBar.setAddVisibility(View.GONE);
        mTitleBar.setTitle("用户回访调查");
        mTitleBar.setHeadLayout(View.GONE);
        mTitleBar.setUserName("");
        mTitleBar.setLineBackVisibale(View.VISIBLE);
        mTitleBar.setShareVisibility(View.GONE);
        mTitleBar.setBackButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initView() {
        maRtingBarReceiveSpeed = (RatingBar) this.findViewById(R.id.ratingBar_receive_speed);

        maRtingBarOrderArrange = (RatingBar) this.findViewById(R.id.ratingBar_order_arrange);
        maRtingBarWorkerLevel = (RatingBar)this.findViewById(R.id.ratingBar_worker_level);
        maRtingBarWaitingService = (RatingBar) this.findViewById(R.id.ratingBar_waiting_service);
        maRtingBarConsultQuestion = (RatingBar) this.findViewById(R.id.ratingBar_consult_question);

        maBtnCommitCustomerReplySurvey = (Button) this.findViewById(R.id.btn_commit_customer_reply_survey);



        maRtingBarReceiveSpeed.setOnRatingBarChangeListener(this);
        maRtingBarOrderArrange.setOnRatingBarChangeListener(this);
        maRtingBarWorkerLevel.setOnRatingBarChangeListener(this);
        maRtingBarWaitingService.setOnRatingBarChangeListener(this);
        maRtingBarConsultQuestion.setOnRatingBarChangeListener(this);

        // Routes the submit button through the base class click handling into onClick below.
        addClickListener(maBtnCommitCustomerReplySurvey);

    }

    @Override
    protected void onClick(View view) {
        super.onClick(view);
        switch(view.getId()){
            case R.id.btn_commit_customer_reply_survey:
                // Submitting only closes the screen; the ratings are not read or stored here.
                finish();
                break;
        }
    }

    //评星系统的监听
    @Override
    public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
        // The id decides which field's rating is toasted; that rating is the same value passed in
        // as v, and ids outside the five cases are ignored.
        switch (ratingBar.getId()){
            case R.id.ratingBar_receive_speed:
                // Concatenating with an empty string turns the float into text, for example 3.5
                // becomes "3.5".
                toastMsg(maRtingBarReceiveSpeed.getRating()+"");
                break;
            case R.id.ratingBar_order_arrange:
                toastMsg(maRtingBarOrderArrange.getRating()+"");

                break;
            case R.id.ratingBar_worker_level:
                toastMsg(maRtingBarWorkerLevel.getRating()+"");

                break;
            case R.id.ratingBar_waiting_service:
                toastMsg(maRtingBarWaitingService.getRating()+"");

                break;
            case R.id.ratingBar_consult_question:
                toastMsg(maRtingBarConsultQuestion.getRating()+"");

                break;
        }
    }
}
