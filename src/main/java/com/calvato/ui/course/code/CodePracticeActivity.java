/*
 * Runs a quiz round. The question list is fetched from the training list endpoint and shown one
 * question at a time, and the user answers by tapping an option in a two-column grid. A tap marks
 * the option right or wrong, and 500 ms later one of three things happens: the quiz advances, the
 * explanation appears after a first miss, or CodePracticeRightActivity opens after a second miss.
 * Returning from that page with RESULT_OK also advances. The click listener, the adapter and the
 * display methods all share practiceItems and currentIndex. After the last question the tally goes
 * to CodeStore and the save endpoint, and a successful save opens CodeFinishActivity.
 */
package com.calvato.ui.course.code;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.calvato.R;
import com.calvato.adapter.listener.OnItemClickListener;
import com.calvato.adapter.recyclerviewAdapter.BaseViewHolder;
import com.calvato.adapter.recyclerviewAdapter.CommonBaseAdapter;
import com.calvato.common.base.BaseActivity;
import com.calvato.common.imageLoader.utils.MultiView;
import com.calvato.common.net.NetworkManager;
import com.calvato.common.net.ResponseCallback;
import com.calvato.common.constant.UserManager;
import com.calvato.common.util.LogUtil;
import com.calvato.configs.App;
import com.calvato.model.response.ResultObjectResponse;
import com.calvato.model.response.ResultResponse;
import com.calvato.ui.course.bean.CodePracticeListRequest;
import com.calvato.ui.course.bean.CodePracticeListResponse;
import com.calvato.ui.course.bean.CodePracticeSaveResponse;
import com.calvato.ui.course.bean.CodeSaveRequest;
import com.calvato.ui.course.code.state.CodeStore;
import com.calvato.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class CodePracticeActivity extends BaseActivity {

    @BindView(R.id.ll_test_code)
    LinearLayout llTestCode;
    @BindView(R.id.rv_letter_code_test_list)
    RecyclerView list;
    @BindView(R.id.ll_test_code_value_explain)
    LinearLayout llValueExplain;
    @BindView(R.id.tv_test_code_value_explain)
    TextView tvValueExplain;
    @BindView(R.id.tv_test_code_key)
    TextView tvCodeKey;
    @BindView(R.id.mv_test_code_key_bg)
    MultiView mvCodeKeyBg;
    /**
     * Training type taken from the "type" extra; it is sent with both requests and passed on to
     * CodeFinishActivity.
     */
    private int practiceType;
    /**
     * Created with a null list; options arrive only through setNewData in showQuestion or
     * showNextQuestion.
     */
    CodePracticeAdapter adapter;
    /**
     * Starts empty and is replaced, not filled, by showQuestion once the list request succeeds;
     * every tap, bind and title update indexes it with currentIndex.
     */
    private List<CodePracticeListResponse> practiceItems;
    private int errorCount = 0;//记录当前题答错的次数，答错第二次才打开正确答案页面。两次算一个错的记录
    /**
     * Position of the question on screen; only showNextQuestion moves it, and never past the last
     * index.
     */
    private int currentIndex = 0;
    private int failedQuestionCount = 0;//错题数量
    /**
     * Counts taps on a correct option; a correct tap always leads to showNextQuestion, so each
     * question adds at most one.
     */
    private int correctCount = 0;//答对的题数
    /**
     * Number of questions to request, from the "count" extra, defaulting to 0 when absent.
     */
    private int practiceCount;
    /**
     * Pop-up animation played on the explanation panel after a first wrong answer.
     */
    private Animation popUpAnimation;

    @Override
    public int getLayoutId() {
        return R.layout.activity_letter_code_test;
    }

    /**
     * Launch helper; the "count" and "type" keys must match the ones initData reads back.
     */
    public static void start(Context context, int count, int type) {
        Intent intent = new Intent(context, CodePracticeActivity.class);
        intent.putExtra("count", count);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }


    @Override
    protected void initData() {
        titleBar.setBgColor(R.color.transparent);
        practiceItems = new ArrayList<>();
        practiceCount = getIntent().getIntExtra("count", 0);
        practiceType = getIntent().getIntExtra("type", 0);
        // The request is asynchronous, so the setup below runs before any questions exist;
        // showQuestion fills the screen later from the callback.
        loadPracticeList();

        // practiceItems is still empty here, so with currentIndex 0 this reads 1/0 until
        // showQuestion writes the real count.
        titleBar.setRightText(currentIndex + 1 + "/" + practiceItems.size());

        // Span count 2 lays the options out two per row.
        list.setLayoutManager(new GridLayoutManager(this, 2));
        list.setAdapter(adapter = new CodePracticeAdapter(this, null, false));
        adapter.setOnItemClickListener(new OnItemClickListener<String>() {
            // Set once a tap is accepted and released by the delayed step below, so only one tap
            // is judged per 500 ms window.
            private boolean clicked;

            @Override
            public void onItemClick(BaseViewHolder holder, String item, int position) {
                if (!clicked) {
                    ImageView ivFlag = (ImageView) holder.getView(R.id.iv_list_item_answer_flag);
                    boolean isCorrect;
                    // An option is a code string for type 1 and an image URL for type 2, matching
                    // how the adapter renders it, so the tap is checked against getCode or
                    // getImageUrl accordingly; any other type always falls to the wrong branch.
                    if (practiceItems.get(currentIndex).getTrainingType() == 1 && item.equals(practiceItems.get(currentIndex).getCode())) {
                        ivFlag.setImageResource(R.drawable.choice_right);
                        correctCount++;
                        isCorrect = true;
                    } else if (practiceItems.get(currentIndex).getTrainingType() == 2 && item.equals(practiceItems.get(currentIndex).getImageUrl())) {
                        ivFlag.setImageResource(R.drawable.choice_right);
                        correctCount++;
                        isCorrect = true;
                    } else {
                        ivFlag.setImageResource(R.drawable.choice_error);
                        errorCount++;
                        // Counted only when errorCount becomes exactly 2, so one question adds at
                        // most one failure however many misses follow.
                        if (errorCount == 2) failedQuestionCount++;
                        isCorrect = false;
                    }
                    clicked = true;
                    // The delay keeps the right or wrong mark visible for half a second before the
                    // screen changes.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Computed before showNextQuestion runs, because on the last question
                            // that call submits instead of advancing; with 10 questions, a correct
                            // tap at index 9 gives finished true and taps stay blocked while the
                            // result is saved.
                            boolean finished = isCorrect && currentIndex >= practiceItems.size() - 1;
                            if (isCorrect) {
                                showNextQuestion();
                            } else {
                                if (errorCount < 2) {//第一次答错
                                    //缩小题目图片
                                    if (practiceItems.get(currentIndex).getTrainingType() == 1) {
                                        // Shrinks the key image's layout size to 60%, e.g. 200 by
                                        // 200 becomes 120 by 120 after int truncation; the cast
                                        // requires mvCodeKeyBg's parent to be a LinearLayout.
                                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mvCodeKeyBg.getLayoutParams();
                                        layoutParams.width = (int) (layoutParams.width * 0.6f);
                                        layoutParams.height = (int) (layoutParams.height * 0.6f);
                                        mvCodeKeyBg.setLayoutParams(layoutParams);
                                        // Posted so that llTestCode.getHeight is read after the
                                        // pending layout pass; it then writes a square of that
                                        // height into the same params object.
                                        llTestCode.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                ViewGroup.LayoutParams keyBgParams = mvCodeKeyBg.getLayoutParams();
                                                keyBgParams.height = llTestCode.getHeight();
                                                keyBgParams.width = llTestCode.getHeight();
                                            }
                                        });
                                        // Reloads the key image; Integer.MIN_VALUE for both sizes
                                        // is Glide's original-size value, so the bitmap is not
                                        // downscaled, and the ready callback posts the square
                                        // sizing together with setImageBitmap.
                                        Glide.with(CodePracticeActivity.this).load(practiceItems.get(currentIndex).getImageUrl()).asBitmap().into(new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                                            @Override
                                            public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                                                llTestCode.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        ViewGroup.LayoutParams keyBgParams = mvCodeKeyBg.getLayoutParams();
                                                        keyBgParams.height = llTestCode.getHeight();
                                                        keyBgParams.width = llTestCode.getHeight();
                                                        mvCodeKeyBg.setImageBitmap(resource);
                                                    }
                                                });
                                            }
                                        });
                                    }
                                    //显示解析
                                    llValueExplain.setVisibility(View.VISIBLE);
                                    // popUpAnimation is loaded at the end of initData, before any
                                    // tap can reach this runnable.
                                    llValueExplain.startAnimation(popUpAnimation);
                                } else {
                                    // Second miss: the answer page opens with request code 0,
                                    // which onActivityResult matches to move on when the page
                                    // finishes with RESULT_OK.
                                    CodePracticeRightActivity.start(CodePracticeActivity.this, practiceItems.get(currentIndex), 0);
                                }
                                // Rebinding runs convert for every option, which hides all answer
                                // flags, so the wrong mark clears and the user can try again.
                                adapter.notifyDataSetChanged();
                            }
                            // Cleared so taps are accepted again, except once the last question is
                            // answered correctly. After a correct answer, showNextQuestion has already
                            // loaded the next options.
                            if (!finished) clicked = false;
                        }
                    }, 500);

                    // The mark shows at once, while the verdict is applied 500 ms later.
                    ivFlag.setVisibility(View.VISIBLE);
                }
            }
        });
        // Loaded after the listener is attached; the listener only reads it in the delayed
        // runnable, which needs a tap first.
        popUpAnimation = AnimationUtils.loadAnimation(CodePracticeActivity.this, R.anim.anim_pop_up);
    }

    //练习部分 获取题目数据
    private void loadPracticeList() {
        // Posts user id, type and count as JSON and hands the same URL to the callback. On status
        // 1 the first question is shown, on any other status the server message is toasted, and a
        // null response does nothing.
        NetworkManager.getInstance(App.getInstance()).postJsonToUrl("https://app.example/mobileApi/api/code/training/list",
                new CodePracticeListRequest(UserManager.getUserId(), practiceType, practiceCount), new ResponseCallback<ResultResponse<CodePracticeListResponse>>(CodePracticeActivity.this, "https://app.example/mobileApi/api/code/training/list") {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Transport failure: the error is logged and a toast shown; the screen
                        // stays without questions and nothing retries.
                        LogUtil.logError(e.getMessage());
                        ToastUtils.showToast(CodePracticeActivity.this, "数据获取失败", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(ResultResponse<CodePracticeListResponse> response, int id) {
                        if (response != null) {
                            try {
                                if (response.getStatus() == 1) {
                                    List<CodePracticeListResponse> questions = response.getData();
                                    // An empty or null data list makes showQuestion throw on
                                    // get(0); the catch below turns that into the failure toast.
                                    showQuestion(questions, 0);
                                } else {
                                    ToastUtils.showToast(CodePracticeActivity.this, response.getMessage(), Toast.LENGTH_SHORT);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtil.logError(e.getMessage());
                                ToastUtils.showToast(CodePracticeActivity.this, "获取数据失败", Toast.LENGTH_SHORT);
                            }
                        }
                    }
                });
    }

    //练习部分 第一道题索引
    private void showQuestion(List<CodePracticeListResponse> data, int index) {
        // Replaces the list rather than appending to it. submitPracticeResult hands this same list
        // to CodeStore.
        practiceItems = data;
        // Type 1 shows the key as an image in mvCodeKeyBg and hides the text; type 2 shows the
        // code as text. The code text is set either way, and any other type leaves visibility as
        // it was.
        if (practiceItems.get(index).getTrainingType() == 1) {
            mvCodeKeyBg.setVisibility(View.VISIBLE);
            tvCodeKey.setVisibility(View.GONE);
            // Uses the application context, unlike the other loads here, so this request follows
            // the application's lifecycle rather than the activity's.
            Glide.with(App.getAppContext()).load(practiceItems.get(index).getImageUrl()).asBitmap().into(new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                @Override
                public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                    // Posted to llTestCode so its height is read after layout; the image becomes a
                    // square of that height, e.g. 300 px high gives 300 by 300.
                    llTestCode.post(new Runnable() {
                        @Override
                        public void run() {
                            ViewGroup.LayoutParams keyBgParams = mvCodeKeyBg.getLayoutParams();
                            keyBgParams.height = llTestCode.getHeight();
                            keyBgParams.width = llTestCode.getHeight();
                            mvCodeKeyBg.setImageBitmap(resource);
                        }
                    });
                }
            });
        } else if (practiceItems.get(index).getTrainingType() == 2) {
            tvCodeKey.setVisibility(View.VISIBLE);
            mvCodeKeyBg.setVisibility(View.GONE);
        }
        tvCodeKey.setText(practiceItems.get(index).getCode());
        tvValueExplain.setText(practiceItems.get(index).getDesc());
        // Uses currentIndex, not index; the only caller passes 0 while currentIndex is still 0, so
        // the two agree.
        titleBar.setRightText(currentIndex + 1 + "/" + practiceItems.size());
        // The adapter renders these options by the current question's type.
        adapter.setNewData(practiceItems.get(index).getOptions());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is the one used to open CodePracticeRightActivity. Its continue button
        // returns RESULT_OK, while leaving with back returns RESULT_CANCELED and keeps the current
        // question.
        if (requestCode == 0 && resultCode == RESULT_OK) {//从正确答案页回来后进入下一题
            showNextQuestion();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //下一题
    private void showNextQuestion() {
        // Advances only while a later question exists; on the last one the round is submitted
        // instead, so currentIndex never passes size minus 1.
        if (currentIndex < practiceItems.size() - 1) {
            currentIndex++;
            // Each question gets its own two misses before the answer page opens.
            errorCount = 0;
            if (practiceItems.get(currentIndex).getTrainingType() == 1) {
                mvCodeKeyBg.setVisibility(View.VISIBLE);
                tvCodeKey.setVisibility(View.GONE);
                Glide.with(CodePracticeActivity.this).load(practiceItems.get(currentIndex).getImageUrl()).asBitmap().into(new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                    @Override
                    public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                        llTestCode.post(new Runnable() {
                            @Override
                            public void run() {
                                ViewGroup.LayoutParams keyBgParams = mvCodeKeyBg.getLayoutParams();
                                keyBgParams.height = llTestCode.getHeight();
                                keyBgParams.width = llTestCode.getHeight();
                                mvCodeKeyBg.setImageBitmap(resource);
                            }
                        });
                    }
                });
            } else if (practiceItems.get(currentIndex).getTrainingType() == 2) {
                tvCodeKey.setVisibility(View.VISIBLE);
                mvCodeKeyBg.setVisibility(View.GONE);
            }
            tvCodeKey.setText(practiceItems.get(currentIndex).getCode());
            tvValueExplain.setText(practiceItems.get(currentIndex).getDesc());
            titleBar.setRightText(currentIndex + 1 + "/" + practiceItems.size());
            adapter.setNewData(practiceItems.get(currentIndex).getOptions());
            llValueExplain.setVisibility(View.GONE);//默认隐藏解析页面
            // Sets the key image back to a square of llTestCode's height, replacing the 60% size
            // left by a first miss on the previous question.
            llTestCode.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams keyBgParams = mvCodeKeyBg.getLayoutParams();
                    keyBgParams.height = llTestCode.getHeight();
                    keyBgParams.width = llTestCode.getHeight();
                }
            });
        } else {
            submitPracticeResult();
        }
    }


    /**
     * Puts the tally into CodeStore's static fields before the request, so they are set even when
     * saving fails; the server receives user id, type, correct count and total question count.
     */
    private void submitPracticeResult() {
        //提交测试结果
        CodeStore.practiceCorrectCount = correctCount;
        CodeStore.practiceList = practiceItems;
        //结束
        NetworkManager.getInstance(App.getInstance()).postJsonToUrl("https://app.example/mobileApi/api/code/training/save",
                new CodeSaveRequest(UserManager.getUserId(), practiceType, correctCount, practiceItems.size()), new ResponseCallback<ResultObjectResponse<CodePracticeSaveResponse>>(CodePracticeActivity.this, "https://app.example/mobileApi/api/code/training/save") {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.logError(e.getMessage());
                        ToastUtils.showToast(CodePracticeActivity.this, "数据获取失败", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(ResultObjectResponse<CodePracticeSaveResponse> response, int id) {
                        if (response != null) {
                            try {
                                if (response.getStatus() == 1) {
                                    // The hex constant is passed through to CodeFinishActivity
                                    // along with practiceType; finishing afterwards means back
                                    // does not return to the quiz.
                                    CodeFinishActivity.start(CodePracticeActivity.this, 0x00010001, practiceType);
                                    finish();
                                } else {
                                    ToastUtils.showToast(CodePracticeActivity.this, response.getMessage(), Toast.LENGTH_SHORT);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtil.logError(e.getMessage());
                                ToastUtils.showToast(CodePracticeActivity.this, "获取数据失败", Toast.LENGTH_SHORT);
                            }
                        }
                    }
                });
    }

    //adapter
    class CodePracticeAdapter extends CommonBaseAdapter<String> {

        /**
         * isOpenLoadMore goes to the base adapter; this screen passes false.
         */
        public CodePracticeAdapter(Context mContext, List<String> mList, boolean isOpenLoadMore) {
            super(mContext, mList, isOpenLoadMore);
        }

        @Override
        protected void convert(BaseViewHolder holder, String item, int position) {
            // Every bind hides the answer flag first, so rebinding clears the marks left by the
            // last tap.
            holder.getView(R.id.iv_list_item_answer_flag).setVisibility(View.GONE);
            // Reads the type from the current question, which practiceItems always holds by the
            // time setNewData supplies options.
            if (practiceItems.get(currentIndex).getTrainingType() == 1) {
                // INVISIBLE keeps the hidden view's layout space, unlike GONE.
                holder.getView(R.id.mv_code_practice_code_bg).setVisibility(View.INVISIBLE);
                holder.getView(R.id.tv_code_practice_code).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_code_practice_code, item);
            } else if (practiceItems.get(currentIndex).getTrainingType() == 2) {
                holder.getView(R.id.tv_code_practice_code).setVisibility(View.INVISIBLE);
                MultiView mvLetterCodeTestRightKeyPic = (MultiView) holder.getView(R.id.mv_code_practice_code_bg);
                mvLetterCodeTestRightKeyPic.setVisibility(View.VISIBLE);
                // For type 2 the option string is an image URL loaded straight into the cell.
                Glide.with(CodePracticeActivity.this).load(item).into(mvLetterCodeTestRightKeyPic);
            }
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.list_item_letter_code_test;
        }
    }
}
