/*
 * Builds a two-wheel year and month picker from an inflated layout holding two SelectScrollView
 * wheels and confirm and cancel buttons. The month wheel shows the month list belonging to the
 * selected year. When the year wheel settles, its index is stored and the month wheel is reloaded,
 * and the month wheel's settle callback stores the month index. Confirm reads the year and month
 * strings at those two indexes into one reused result bean and hands it to the listener, while
 * cancel only notifies the listener. Without supplied data it lists each year from 2015 to the
 * current one, with months up to the current month in the current year.
 */
package com.fendelio.weijinzaixian.custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.domain.other.PickerViewTextBean;
import com.fendelio.weijinzaixian.util.AppHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/*
* 选择日期的view
* */
public class PickerView extends LinearLayout {
    private SelectScrollView yearView; //年份选择器
    private SelectScrollView monthView; //月份选择器
    private List<String> years; //年的集合
    private List<List<String>> months; //月份的集合
    private TextView confirmButton;
    private TextView cancelButton;
    private OnConfirmListener confirmListener; //选择确认监听器
    private PickerViewTextBean resultBean; //选中结果的bean
    /**
     * yearIndex and monthIndex follow the wheels only through their settle callbacks, and the
     * confirm click reads both.
     */
    private int yearIndex; //当前选中的年份下标
    private int monthIndex; //当前选中月份的下标

    /**
     * The chained constructor has already run initData with null lists, so the wheels are built
     * again from the given lists.
     */
    public PickerView(Context context, List<String> years, List<List<String>> months){
        this(context, null);
        this.years = years;
        this.months = months;
        initData();
    }

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PickerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this view, so the wheels and buttons below are found among
        // its children.
        View view = View.inflate(getContext(), R.layout.dialog_select_date, this);
        yearView = view.findViewById(R.id.year);
        monthView = view.findViewById(R.id.month);
        resultBean = new PickerViewTextBean();

        confirmButton = view.findViewById(R.id.confim);
        cancelButton = view.findViewById(R.id.cancel);
        bindListeners();
        // Runs before any lists are supplied, so the default years and months are built here.
        initData();

    }



    //绑定监听器
    private void bindListeners() {
        yearView.setOnScrollChangedListener(new SelectScrollView.OnScrollChangedListener() {
            @Override
            public void onScroll(int curIndex) {

            }

            @Override
            public void onScrollSettled(int curIndex) {
                // Skips the month update until both lists exist.
                if (years == null || months == null) return;
                yearIndex = curIndex;
                updateMonths();
            }
        });
        monthView.setOnScrollChangedListener(new SelectScrollView.OnScrollChangedListener() {
            @Override
            public void onScroll(int curIndex) {

            }

            @Override
            public void onScrollSettled(int curIndex) {
                monthIndex = curIndex;
            }
        });

        //确定按钮点击监听器
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(confirmListener != null){
                    Log.e("--",yearIndex + "---当前的下标值---");
                    // months.get(yearIndex) must be the list shown in the month wheel, which
                    // updateMonths keeps true, so monthIndex indexes within it.
                    resultBean.setItme1(years.get(yearIndex));
                    resultBean.setItme2(months.get(yearIndex).get(monthIndex));
                    confirmListener.onConfirm(resultBean);
                }
            }
        });

        //取消按钮点击监听器
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(confirmListener != null){
                    confirmListener.onCancel();
                }
            }
        });
    }

    private void updateMonths() {
        // Loading a list puts the month wheel back on its first item, so the wheel then moves to
        // the old monthIndex, or to the last month when the new year has fewer months; e.g. index
        // 11 in a year with only three months moves to index 2.
        monthView.setDataList(months.get(yearIndex));
        if(months.get(yearIndex).size() <= monthIndex){
            monthView.moveTo(months.get(yearIndex).size() - 1);
        }else{
            monthView.moveTo(monthIndex);
        }
    }

    public void setData(List<String> years, List<List<String>> months){
        this.years = years;
        this.months = months;
        initData();
    }

    /**
     * When lists are supplied, years and months must be non-empty and months must hold one list
     * per year, as the last entries are read; both wheels start on the last year and its last
     * month.
     */
    public void initData() {
        if(years == null || months == null){
            years = new ArrayList<>();
            months = new ArrayList<>();
            Calendar calendar = Calendar.getInstance();
            int curYear = calendar.get(Calendar.YEAR);
            int maxMonth = 12;
            for (int i = 2015; i <= curYear; i++) {
                years.add(i + "");
                List<String> mo = new ArrayList<>();
                // Calendar months count from zero, so adding 1 gives the number of months so far
                // in the current year, e.g. 3 in March.
                maxMonth = i == curYear ? calendar.get(Calendar.MONTH) + 1 : 12;
                for (int j = 1; j <= maxMonth; j++) {
                    mo.add(j + "");
                }
                months.add(mo);
            }
        }
        yearView.setDataList(years);
        monthView.setDataList(months.get(months.size() - 1));
        yearView.setSelectedIndex(years.size() - 1);
        yearIndex = years.size() - 1;
        monthView.setSelectedIndex(months.get(months.size() - 1).size() - 1);
        monthIndex = months.get(months.size() - 1).size() - 1;
    }

    //设置默认的选中数据
    public void setSelection(int yearIndex, int monthIndex){
        // Only starts the wheel animations; the stored indexes change when the wheels report their
        // settled positions.
        if(years == null || months == null) return;
        yearView.moveTo(yearIndex);
        monthView.moveTo(monthIndex);
    }

    public void setOnConfimListener(OnConfirmListener confirmListener){
        this.confirmListener = confirmListener;
    }

    public interface OnConfirmListener{
        void onConfirm(PickerViewTextBean resultBean);
        void onCancel();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // With three shown rows, 3 / 2 is 1 and showNum is 2, so the lines at one and two row
        // heights, shifted down by the button height, bracket the middle row.
        int showNum = 1 + yearView.getShowNum() / 2;
        int hight = yearView.getItmeHeight();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        //绘制背景
        paint.setColor(AppHelper.getColor(R.color.white));
        // The background and lines are drawn before super.dispatchDraw, so the children are
        // painted over them.
        canvas.drawRect(0,0,getWidth(), getHeight(), paint);

        //绘制分割线
        paint.setColor(AppHelper.getColor(R.color.line_2));
        canvas.drawLine(0,yearView.getShowNum() / 2 * hight + confirmButton.getHeight(), getWidth(), yearView.getShowNum() / 2 * hight + confirmButton.getHeight(), paint);
        canvas.drawLine(0,  showNum * hight + confirmButton.getHeight(), getWidth(),  showNum *  hight + confirmButton.getHeight(), paint);
        super.dispatchDraw(canvas);
    }
}
