/*
 * Draws a smoothed line chart of index/value points over a dashed five-line grid, with a vertical
 * gradient fill under the curve. setData stores the list and invalidates the view. Each onDraw
 * recomputes the pixel scales from the size captured in onMeasure, draws the grid, rebuilds the
 * point list, then strokes and fills one shared Path. Values use a 0 to 100 scale and indexes a
 * 48-slot horizontal scale. Nothing is drawn while the list is null.
 */
package com.quanetia.xindao.scenes.warehouse.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class DiaryBendLineView extends View {

    // 曲线折点基础数据
    private List<DiaryBendPoint> data;
    // View的高宽
    private float width, height;
    // 曲线折点坐标
    private List<PointF> points;
    // 画笔
    private Paint fillPaint, curvePaint, gridPaint;
    // xy的比例
    private float xUnit, yUnit;
    // 曲线的描述路径
    private Path curvePath;
    // 平滑系数
    private final float CURVE_SMOOTHNESS = 0.12f;
    // 实际像素与纵坐标的上下两边的距离
    private final float padding = dpToPx(9);
    // 最大值
    private final float MAX_SCALE = 100;

    /**
     * Field initializers, padding included, run after super(context), so dpToPx can read resources
     * before initPaints runs.
     */
    public DiaryBendLineView(Context context) {
        super(context);
        initPaints();
    }
    public DiaryBendLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }
    /**
     * 提供对外的方法
     */
    public void setData(List<DiaryBendPoint> data) {
        // Only the reference is kept, so later edits to the list show on the next redraw; passing
        // null blanks the chart.
        this.data = data;
        invalidate();
    }
    /**
     * 描述曲线折点的对象，这里只是简单的从第一个点开始一个个的连接起来
     */
    private void buildPoints() {
        points = new ArrayList<>();
        // 第一个点不在0位置时，在开头补一个值为60的起点
        if (data.size() > 0 && data.get(0).getIndex() != 0) {
            // The filler start sits at x 0 with no padding offset, unlike the data points.
            points.add(new PointF(0, height - yUnit * 60 - padding));
        }

        for (int i = 0; i < data.size(); i++) {
            DiaryBendPoint VLPoint = data.get(i);
            // With width 480, xUnit is 10, so index 5 lands at 50 plus padding.
            float x = VLPoint.getIndex() * xUnit;
            // With height 218 and padding 9, yUnit is 2, so value 60 maps to 218 - 120 - 9 = 89;
            // value 0 lands on the bottom grid line and 100 on the top one.
            float y = height - yUnit * VLPoint.getValue() - padding;
            points.add(new PointF(x + padding, y));
        }
        // 在末尾补一个值为60的终点
        points.add(new PointF(width, height - yUnit * 60 - padding));
    }

    private void drawCurve(Canvas canvas) {
        // After buildPoints the list always holds at least the end point, so this guards only a
        // draw with no built points.
        if (points == null || points.size() == 0) {
            return;
        }

        List<PointF> tempPoints = new ArrayList<>(points);
        curvePath.reset();
        // 起始点move过去
        curvePath.moveTo(tempPoints.get(0).x, tempPoints.get(0).y);

        // Carries the previous point's tangent into the next segment; it starts at zero, so the
        // first segment's first control point equals the start point.
        PointF tempPointPri = new PointF(0, 0);
        for (int i = 1; i < tempPoints.size(); i++) {
            PointF tempPointF = tempPoints.get(i);
            PointF tempPointFPre = tempPoints.get(i - 1);
            // The first control point must be read before the tangent below is overwritten for the
            // current point.
            float x1 = tempPointFPre.x + tempPointPri.x;
            float y1 = tempPointFPre.y + tempPointPri.y;
            // At the last point there is no next neighbour, so the current point stands in for it.
            PointF tempPointF2 = tempPoints.get((i + 1) < tempPoints.size() ? (i + 1) : i);
            // For prev (0,50) and next (20,30), the tangent is (1.2, -1.2).
            tempPointPri.x = (tempPointF2.x - tempPointFPre.x) / 2 * CURVE_SMOOTHNESS;
            tempPointPri.y = (tempPointF2.y - tempPointFPre.y) / 2 * CURVE_SMOOTHNESS;
            float x2 = tempPointF.x - tempPointPri.x;
            // When the segment is level, both control points keep that y so the curve stays flat;
            // with prev (0,50) and current (10,50), y2 is 50.
            float y2 = y1 == tempPointF.y ? y1 : tempPointF.y - tempPointPri.y;
            float x3 = tempPointF.x;
            float y3 = tempPointF.y;
            curvePath.cubicTo(x1, y1, x2, y2, x3, y3);
        }
        // The stroke is drawn before drawFill extends this same path, so the closing edges are
        // never stroked.
        canvas.drawPath(curvePath, curvePaint);
        drawFill(canvas, tempPoints);

    }

    private void drawGrid(Canvas canvas) {
        // 将y轴0-100分成4段，每1分的距离就是yUnit
        // 与上方的距离就是padding
        canvas.drawLine(0, padding, width, padding, gridPaint);
        canvas.drawLine(0, padding + yUnit * 25, width, padding + yUnit * 25, gridPaint);
        canvas.drawLine(0, padding + yUnit * 50, width, padding + yUnit * 50, gridPaint);
        canvas.drawLine(0, padding + yUnit * 75, width, padding + yUnit * 75, gridPaint);
        canvas.drawLine(0, padding + yUnit * 100, width, padding + yUnit * 100, gridPaint);
    }

    private void drawFill(Canvas canvas, List<PointF> tempPoints) {
        // Fully opaque at half the height, half alpha at 65% and transparent from 85% down.
        int colors[] = new int[]{0xff5397FD, 0x805397FD, 0x005397FD};
        // 渐变颜色的占比率
        float position[] = new float[]{0.5f, 0.65f, 0.85f};
        LinearGradient linearGradient = new LinearGradient(0, 0,
                0, getMeasuredHeight(),
                colors, position,
                Shader.TileMode.REPEAT);
        fillPaint.setShader(linearGradient);
        if (tempPoints.size() > 0 && points != null && points.size() > 0) {
            // 填充需要从线的最后一个点连接到轴的右面终点，最后连接起始点的轴起点形成封闭
            curvePath.lineTo(points.get(tempPoints.size() - 1).x, height);
            curvePath.lineTo(points.get(0).x, height);
            curvePath.close();
            canvas.drawPath(curvePath, fillPaint);
        }

    }

    private void computeScale() {
        // The 0 to 100 range fills the height minus padding top and bottom.
        yUnit = (height - padding * 2) / MAX_SCALE;
        // The width is split into 48 index slots.
        xUnit = width / 48f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 如果没有数据就不画
        super.onDraw(canvas);
        if (data == null) {
            return;
        }
        // Scales must be computed before the grid and points, which both use yUnit and xUnit.
        computeScale(); // 计算xy的比例
        drawGrid(canvas);
        buildPoints(); // 构造点对象
        drawCurve(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // These sizes drive every scale and coordinate; they stay zero until the first measure.
        height = getMeasuredHeight();
        width = getMeasuredWidth();
    }

    public float dpToPx(float dp) {
        // Converts dp to pixels by the display density, so 9 dp at density 2 gives 18 px.
        float scale = getResources().getDisplayMetrics().density;
        return dp * scale;
    }

    private void initPaints() {
        // 填充的画笔
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(0x50FFFFFF);
        fillPaint.setStyle(Paint.Style.FILL);
        // 曲线的画笔
        curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        curvePaint.setColor(Color.parseColor("#5F99FF"));
        curvePaint.setStrokeWidth(dpToPx(3));
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setStrokeCap(Paint.Cap.ROUND); // 设置画笔线头为圆点
        // 画表格的画笔
        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(Color.parseColor("#DDDDDD"));
        // Dashes and gaps of 4 px each.
        gridPaint.setPathEffect(new DashPathEffect(new float[]{4, 4}, 0));
        gridPaint.setStrokeWidth(dpToPx(0.5f));

        curvePath = new Path();

    }

}
