/*
 * Renders a tree of print items into a Bitmap. draw() creates the shared TextPaint and measures
 * the LinearLayoutPrint tree, resolving fill-parent (-1) and wrap-content (-2) sizes and weights.
 * It then sizes the bitmap from the root and paints each child, translating the canvas origin
 * after every item. Text goes through StaticLayout both when measuring and when drawing, so both
 * passes use the same width and text size. The printer type picks the background and ink colours.
 */
package com.pelronex.bean;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

/**
 * Description：画布
 */
public class CanvasPrint {

    /**
     * Replaced at the start of every draw(); the measuring and layout helpers read its current
     * text size, so they only work once draw() has created it.
     */
    private TextPaint mPaint;
    /**
     * Defaults to 標签 as written below (white ink on black). PrintBean.setContents overwrites it
     * with the bean's type, and a null type falls into the black-on-white branch of draw().
     */
    PrintBean.PrinterType printerType = PrintBean.PrinterType.标签;
    private final DrawPrint mRootLayout;


    public CanvasPrint(LinearLayoutPrint rootLayout) {
        mRootLayout = rootLayout;
    }
    public void setPrinterType(PrintBean.PrinterType printType) {
        this.printerType = printType;
    }
    public DrawPrint getRootLayout() {
        return mRootLayout;
    }

    /**
     * 测量，计算宽、高、比例等
     */
    private void measure(DrawPrint item) {
        // Only linear layouts are measured; any other root keeps the sizes already set on it.
        if(item instanceof LinearLayoutPrint){
            linearLayoutMeasuring((LinearLayoutPrint) item);
        }
    }

    // orientation: 0 水平, 1 垂直；尺寸 -1 填满父布局, -2 自适应内容
    private float linearLayoutMeasuring(LinearLayoutPrint linearLayout) {
        // Resolves child sizes and returns this layout's height; remainWidth is the space left
        // along the main axis, which is width when horizontal and height when vertical.
        float maxHeight = 0, remainWidth;
        float totalWeight = 0;
        ArrayList<DrawPrint> list = linearLayout.getItems();
        if(linearLayout.getOrientation() == 0){
            remainWidth = linearLayout.getWidth();
        }else{
            remainWidth = linearLayout.getHeight();
        }

        // First pass: horizontal weighted children only add to totalWeight. Other children get a
        // -1 width set to the parent width, or a -2 text width set to the single-line text width.
        // Horizontal layouts subtract that width from the space left.
        for (int i = 0; i < list.size(); i++) {
            DrawPrint item =list.get(i);
            if(linearLayout.getOrientation() == 0 && item.getWeight() >0) {
                totalWeight+=item.getWeight();
            }else {
                if(item.getWidth()==-1.0F){
                    item.setWidth(linearLayout.getWidth());
                }else if(item.getWidth()==-2.0F && item instanceof TextPrint){
                    TextPrint textItem = (TextPrint) item;
                    mPaint.setTextSize(textItem.getSize());
                    float textWidth = mPaint.measureText(textItem.getText());
                    item.setWidth(textWidth);
                }
                if(linearLayout.getOrientation() == 0) {
                    remainWidth -= item.getWidth();
                }
            }
        }
        // Horizontal weighted children split what is left, e.g. parent width 384 with one fixed
        // child of 84 leaves 300, so weights 1 and 2 get 100 and 200.
        for (int i = 0; i < list.size(); i++) {
            DrawPrint item = list.get(i);
            if(linearLayout.getOrientation() == 0 && totalWeight >0 && item.getWeight()>0){
                item.setWidth(item.getWeight()/totalWeight*remainWidth);
            }
            // In a vertical layout with a positive height, weighted children are only counted here
            // and sized after the loop; every other child is measured now.
            if((linearLayout.getOrientation() == 1 && linearLayout.getHeight() >0 && item.getWeight()>0)){
                totalWeight += item.getWeight();
            }else {
                if(item instanceof TextPrint){
                    TextPrint textItem = (TextPrint) item;
                    if(textItem.getHeight() == -1.0F){
                        textItem.setHeight(linearLayout.getHeight());
                    }
                    textMeasuring(textItem);
                }else if(item instanceof LinearLayoutPrint){
                    LinearLayoutPrint layoutPrint = (LinearLayoutPrint) item;
                    if(layoutPrint.getHeight() == -1.0F){
                        layoutPrint.setHeight(linearLayout.getHeight());
                    }
                    float height = linearLayoutMeasuring(layoutPrint);
                    if(layoutPrint.getHeight() == -2.0F){
                        layoutPrint.setHeight(height);
                    }
                }else if(item instanceof BmpPrint){
                    // Images narrower than the parent by more than 10 are centred through x, e.g.
                    // a 200-wide image in a 384-wide layout gets x = 92.
                    if(item.getWidth()<linearLayout.getWidth()-10){
                        item.setX((linearLayout.getWidth()-item.getWidth())/2);
                    }
                }
                // Horizontal layouts are as tall as their tallest child; vertical ones are the sum
                // of their measured children.
                if(linearLayout.getOrientation() == 0) {
                    if (item.getHeight() > maxHeight)
                        maxHeight = item.getHeight();
                }else {
                    maxHeight = maxHeight + item.getHeight();
                }
                if(linearLayout.getOrientation() == 1) {
                    remainWidth -= item.getHeight();
                }
            }
        }
        // Only a wrap-content height takes the computed value; a fixed height is kept even when
        // children overflow it.
        if (linearLayout.getHeight() == -2.0F) {
            linearLayout.setHeight(maxHeight);
        }
        // Vertical weighted children share the height left after the others, e.g. height 300 with
        // 100 used and weights 1 and 1 gives 100 each; nested layouts are re-measured with that
        // height.
        if(linearLayout.getOrientation() == 1
                && totalWeight >0){
            for (int i = 0; i < list.size(); i++) {
                DrawPrint item = list.get(i);
                if(item.getWeight()>0){
                    item.setHeight(item.getWeight()/totalWeight*remainWidth);
                    if(item instanceof LinearLayoutPrint){
                        linearLayoutMeasuring((LinearLayoutPrint) item);
                    }
                }
            }
        }

        return linearLayout.getHeight();
    }

    // 高度固定时，文字放不下则缩小字号重新测量
    private void textMeasuring(TextPrint textItem){
        // Wrap-content text takes the baseline of its last line as its height. Text that does not
        // fit a fixed height shrinks by 2 and is laid out again, e.g. size 24 in a 30-high box
        // with a 34-high layout retries at 22. It stops once the size is 2 or below, so the text
        // can still overflow.
        mPaint.setTextSize(textItem.getSize());
        StaticLayout staticLayout =getStaticLayout(textItem);
        if(textItem.getHeight() == -2.0F){
            textItem.setHeight(staticLayout.getLineBaseline(staticLayout.getLineCount()-1));
        }else if(staticLayout.getHeight()>textItem.getHeight() && textItem.getSize()>2){
            textItem.setSize(textItem.getSize()-2);
            textMeasuring(textItem);
        }


    }
    /**
     * Returns null when measuring leaves the root height at 0 or below. A receipt (小票) bitmap gets
     * 3 extra rows; RGB_565 has no alpha, so the fill below sets the background.
     */
    public Bitmap draw(){
        //设置默认的画笔
        mPaint = new TextPaint();
        //设置画笔风格为填充
        mPaint.setStyle(Paint.Style.FILL);
        DrawPrint rootLayout = mRootLayout;
        measure(rootLayout);
        if(rootLayout.getHeight()<=0)return null;
        int bitmapHeight =(int) rootLayout.getHeight();
        if(printerType == PrintBean.PrinterType.小票){
            bitmapHeight= bitmapHeight+3;
        }
        Bitmap bitmap = Bitmap.createBitmap((int)rootLayout.getWidth(), bitmapHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);

        // 标签 draws white on black; 小票 and 厨打 draw black on white.
        if(printerType != PrintBean.PrinterType.标签){
            canvas.drawColor(Color.WHITE);
            mPaint.setColor(Color.BLACK);
        }else  if(printerType == PrintBean.PrinterType.标签) {
            canvas.drawColor(Color.BLACK);
            mPaint.setColor(Color.WHITE);
        }
        if(rootLayout instanceof LinearLayoutPrint){
            LinearLayoutDrawing((LinearLayoutPrint)rootLayout,canvas);
        }else {
            coordinateLayoutDrawing((CoordinateLayoutPrint)rootLayout,canvas);

        }
        return bitmap;
    }

    /**
     * 绝对布局的绘制
     */
    private void coordinateLayoutDrawing(CoordinateLayoutPrint rootLayout, Canvas canvas) {
        // Each item is cast to TextPrint and drawn on a single line with y as its baseline,
        // without wrapping.
        for (DrawPrint item :rootLayout.getItems()) {
            TextPrint textItem = (TextPrint) item;
            mPaint.setTextSize(textItem.getSize());
            //进行绘制
            canvas.drawText(textItem.getText(), textItem.getX(), textItem.getY(), mPaint);
        }

    }

    /**
     * 通过反射构造StaticLayout对象
     */
    private StaticLayout getStaticLayout(TextPrint item) {
        // Uses the 13-argument StaticLayout constructor through reflection so the item's max line
        // count applies. If that constructor cannot be used, the public 11-argument one is used
        // with no line limit. Text is ellipsized at the end and laid out at the item width
        // truncated to int, using mPaint as it stands, so callers set the text size first.
        Class clz = null;
        try {
            //获得字符串所代表的类的Class对象
            clz = Class.forName("android.text.StaticLayout");


        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        //获得类的构造函数的信息的数组
        clz.getConstructors();

        Constructor staticLayoutConstructor = null;
        try {
            staticLayoutConstructor = clz.getConstructor(CharSequence.class, int.class, int.class, TextPaint.class, int.class, Layout.Alignment.class, TextDirectionHeuristic.class, float.class, float.class, boolean.class, TextUtils.TruncateAt.class, int.class, int.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }


        String text = item.getText();
        int start = 0,end = text.length();
        TextPaint currentTestPaint = mPaint;

        int width =(int) item.getWidth();
        Layout.Alignment align = item.getAlign();
        TextDirectionHeuristic textDirection = TextDirectionHeuristics.FIRSTSTRONG_LTR;
        float spaceMultiplier =1.0f;
        float spaceAdd = 0.0f;

        boolean includePad = true;
        TextUtils.TruncateAt truncateAt = TextUtils.TruncateAt.END;

        StaticLayout sl = null;
        try {
            if(staticLayoutConstructor != null) {
                sl = (StaticLayout) staticLayoutConstructor.newInstance(text,start,end,currentTestPaint,width,align,textDirection,spaceMultiplier,spaceAdd,includePad,truncateAt,Integer.MAX_VALUE,item.getMaxLines());
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        if(sl == null){
            sl = new StaticLayout(text,start,end,currentTestPaint,width,align,spaceMultiplier,spaceAdd,includePad,truncateAt,Integer.MAX_VALUE);
        }

        return sl;
    }

    /**
     * 线性布局的绘制
     */
    private void LinearLayoutDrawing(LinearLayoutPrint rootLayout, Canvas canvas) {
        // Draws children in list order at the current origin and then translates past each one,
        // along x when horizontal and along y otherwise. These translations add up and are not
        // undone here, so nested layouts are wrapped in save/restore and the parent then advances
        // by the nested layout's size.
        ArrayList<DrawPrint> itemList = rootLayout.getItems();
        for (int i = 0; i < itemList.size(); i++) {
            DrawPrint item = itemList.get(i);
            if(item instanceof TextPrint){
                TextPrint textItem = (TextPrint) item;
                mPaint.setTextSize(textItem.getSize());
                //进行绘制
                StaticLayout sl = getStaticLayout(textItem);
                sl.draw(canvas);
                if(rootLayout.getOrientation() == 0) {
                    // Text advances by its layout width, which is the item width, or by its
                    // measured height.
                    canvas.translate(sl.getWidth(), 0);
                }else {
                    canvas.translate(0,     textItem.getHeight());
                }
            }else if(item instanceof  LinearLayoutPrint){
                LinearLayoutPrint linerLayout = (LinearLayoutPrint) item;
                canvas.save();
                LinearLayoutDrawing(linerLayout,canvas);
                canvas.restore();
                if(rootLayout.getOrientation() == 0) {
                    canvas.translate(linerLayout.getWidth(), 0);
                }else {
                    canvas.translate(0, linerLayout.getHeight());
                }
            }else if(item instanceof BmpPrint){
                BmpPrint bmp = (BmpPrint) item;
                // Inside a BrandCodePrint the image is regenerated at the image's size from the
                // text after the last full-width colon, e.g. "SN：A123" gives "A123". The flag is
                // true for black ink, which is any type but 标签.
                if(rootLayout instanceof BrandCodePrint){
                    BrandCodePrint brandCodePrint = (BrandCodePrint) rootLayout;
                    String text = brandCodePrint.getTextPrint().getText();
                    String[] split = text.split("：");
                    String sn = split[split.length - 1];
                    Bitmap qrCode = QRCodeUtils.CreateBrandCode(sn,null, (int) bmp.getWidth(), (int) bmp.getHeight(),mPaint.getColor()== Color.BLACK?true:false);
                    if(qrCode!=null){
                        bmp.setBmp(qrCode);
                    }
                }
                Bitmap bitmap =bmp.getBmp();
                if(bitmap!=null){

                    // Bitmaps draw 5 pixels below their y and advance along the layout's
                    // orientation.
                    canvas.drawBitmap(bitmap, bmp.getX(), bmp.getY()+5, mPaint);
                    if(rootLayout.getOrientation() == 0) {
                        canvas.translate(bmp.getWidth(), 0);
                    }else {
                        canvas.translate(0, bmp.getHeight());
                    }
                }
            }else if(item instanceof DottedLine){
                DottedLine dl = (DottedLine) item;
                // Stroke width and path effect are saved and restored so the dash pattern (20 on,
                // 5 off) does not reach later items.
                float strokeWidth = mPaint.getStrokeWidth();
                PathEffect pathEffect = mPaint.getPathEffect();
                mPaint.setStrokeWidth(dl.getStrokeWidth());
                mPaint.setPathEffect(new DashPathEffect(new float[]{20f, 5f}, 0));
                // The line spans the item width at half its height; the origin then moves down by
                // the full height whatever the orientation.
                canvas.drawLine(0,
                        dl.getHeight() / 2, dl.getWidth(),
                        dl.getHeight() / 2, mPaint);

                canvas.translate(0, dl.getHeight());
                mPaint.setStrokeWidth(strokeWidth);
                mPaint.setPathEffect(pathEffect);
            }else {
                // Other item types draw nothing but still advance down by their height, even in
                // horizontal layouts.
                canvas.translate(0, item.getHeight());
            }
        }
    }
}
