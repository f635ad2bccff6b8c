/*
 * Static Android helpers with no shared state: a cache directory lookup, resource-string
 * formatting, MD5 hex digests, soft keyboard and view-enabling helpers, ListView and TabLayout
 * sizing, regex checks on digits, letters and phone numbers, lenient number parsing that falls
 * back to zero, password visibility, app signature hashing and a serialization-based list copy.
 * Each method stands alone, except that setFormattedText calls getString and nullToDashes, and
 * getAppSignatureMd5 calls md5Hex.
 */
package com.calvato.common.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 常用工具
 * */
public class CommonUtils {

    /** 获得缓存目录 */
    public static File getDiskCacheFile(Context context, String type){
        String cachepath;
        // External cache is chosen when storage is mounted or is built in rather than removable;
        // otherwise the internal cache directory is used.
        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()
                ){
            cachepath = context.getExternalCacheDir().getPath();//这里不处理报错
        }else{
            cachepath = context.getCacheDir().getPath();
        }
        // The type name becomes a subdirectory of the chosen cache directory; the File object is
        // only built here, and the directory is not created.
        return new File(cachepath + File.separator + type);
    }

    /** 用资源字符串格式化后设置到TextView，值为null时显示占位符 */
    public static void setFormattedText(Context c, TextView tv, int strId, String value) {
        String formatStr = getString(c,strId);
        // A null value becomes the dash placeholder before formatting, so a format with %s shows
        // the dashes instead of the word null.
        String dstStr = String.format(formatStr, nullToDashes(value));
        tv.setText(dstStr);
    }

    /** 获取一个指定资源ID的资源字符串*/
    public static String getString(Context c, int strId) {
        return c.getResources().getString(strId);
    }

    public static boolean isNotEmpty(String value){
        // Only null and the empty string count as empty; a string of spaces returns true.
        if (value != null && !"".equals(value)){
            return true;
        }else {
            return false;
        }
    }

    /** 字符串的MD5加密方法 */
    public static String md5(String password) {
        byte[] defaultBytes;
        String hashStr = null;
        try {
            MessageDigest mm = MessageDigest.getInstance("MD5");
            // Hashes the UTF-8 bytes, so the result does not depend on the platform default
            // charset; a null password throws NullPointerException here.
            defaultBytes = password.getBytes("UTF-8");
            mm.update(defaultBytes);
            defaultBytes = mm.digest();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }
        // Each byte becomes two lowercase hex digits, with values under 0x10 padded, e.g. 0x0a
        // becomes 0a, so the 16-byte digest gives 32 characters.
        StringBuilder hexStr = new StringBuilder(defaultBytes.length * 2);
        for (byte b : defaultBytes) {
            if ((b & 0xff) < 0x10) {
                hexStr.append('0');
            }
            hexStr.append(Integer.toHexString(b & 0xff));
        }
        hashStr = hexStr.toString();
        LogUtil.logError("加密的数据：" + hashStr);
        return hashStr;
    }

    /** 显示软键盘 */
    public static void showSoftInput(Context c, View view) {
        InputMethodManager imm = (InputMethodManager)c.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Does nothing when the input method service is unavailable.
            imm.showSoftInput(view, 0);
        }
    }

    /** 收起软键盘 */
    public static void hideSoftInput(Context c, View view) {
        InputMethodManager imm = (InputMethodManager)c.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null){
            // Hiding is addressed by the view's window token, so the view has to be attached to a
            // window to have one.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** 递归设置View及其子View的可用状态 */
    public static void setViewEnabledRecursive(View v, boolean yes) {
        // Walks the tree depth first: child groups recurse, leaf views are set directly, and the
        // view itself is set last, so the view and all its descendants end in the same state.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); ++i) {
                View child = ((ViewGroup) v).getChildAt(i);
                if (child instanceof ViewGroup)
                    setViewEnabledRecursive(child, yes);
                else
                    child.setEnabled(yes);
            }
        }
        v.setEnabled(yes);
    }

    /** 设置ListView的高度 */
    public static void setListViewHeight(ListView lv) {
        ViewGroup.LayoutParams lp = lv.getLayoutParams();
        // Replaces the layout height with the full content height computed below, so the list is
        // sized for every row at once.
        lp.height = calcListViewHeight(lv);
        lv.setLayoutParams(lp);
    }

    /** 计算ListView的高度 */
    public static int calcListViewHeight(ListView lv) {
        ListAdapter listAdapter = lv.getAdapter();
        if (listAdapter == null) {
            return 0;
        }
        int totalHeight = 0;
        int cnt = listAdapter.getCount();
        for (int i = 0; i < cnt; i++) {
            // Each row is built with no recycled view and measured with unspecified specs (0, 0),
            // so it reports its unconstrained preferred height.
            View listItem = listAdapter.getView(i, null, lv);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        // Dividers sit only between rows: 3 rows of 40 px with a 2 px divider give 120 + 2 * 2 =
        // 124; Math.max keeps an empty adapter at 0 instead of subtracting a divider.
        return totalHeight + lv.getDividerHeight() * Math.max(cnt - 1, 0);
    }

    /** 判断字符是否为数字*/
    public static boolean isDigits(String str) {
        // The * quantifier accepts the empty string, so isDigits of an empty string is true; only
        // ASCII 0 to 9 count.
        Pattern p = Pattern.compile("[0-9]*");
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /** 判断字符是否为字母*/
    public static boolean isLetters(String str) {
        // As with isDigits, an empty string matches; only ASCII letters count.
        Pattern p = Pattern.compile("[a-zA-Z]*");
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /** 电话号码的验证*/
    public static boolean isMobileNumber( String str){
        // Accepts exactly 11 digits starting with 1; the second and third digits may be any digit.
        Pattern p = Pattern.compile("^((1[0-9][0-9]))\\d{8}$");
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /** 移动/香港电话号码验证 (*****)*/
    public static boolean isMobileOrHkPhone(String phoneNo) throws PatternSyntaxException {
        // Tries the mainland pattern first, then the Hong Kong one; a match on either returns
        // true.
        return isMainlandMobile(phoneNo) || isHongKongPhone(phoneNo);
    }

    /** 大陆手机号码验证*/
    public static boolean isMainlandMobile(String phoneNo) throws PatternSyntaxException {
        // Same set as isMobileNumber: a 1 followed by exactly ten more digits.
        String regex = "^(1)\\d{10}$";
        return Pattern.compile(regex).matcher(phoneNo).matches();
    }

    /**字符是否只含数字、字母和汉字（最多13个）的正则表达式验证(*****)*/
    public static boolean isAlphanumericOrChinese(String text) throws PatternSyntaxException {
        // Allows 0 to 13 characters from ASCII letters, digits and the CJK range U+4E00 to U+9FA5,
        // so an empty string passes and a 14th character fails.
        String regex = "^[a-zA-Z0-9\\u4e00-\\u9fa5]{0,13}$";
        return Pattern.compile(regex).matcher(text).matches();
    }

    /** 香港手机号码验证*/
    public static boolean isHongKongPhone(String phoneNo) throws PatternSyntaxException {
        // Exactly eight digits whose first digit is 5, 6, 8 or 9.
        String regex = "^(5|6|8|9)\\d{7}$";
        return Pattern.compile(regex).matcher(phoneNo).matches();
    }

    /** 获取栈顶活动所在的Activity的名字 */
    public static String getTopActivityName(Context c) {
        ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one running task and reads its top activity; get(0) throws if the
        // returned list is empty. The result is the fully qualified class name.
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        return cn.getClassName();
    }

    /** 该方法设置字体加下划线 */
    public static void setUnderline(TextView tv) {
        // ORs the underline flag into the existing paint flags, so flags already set, such as
        // anti-aliasing, are kept.
        tv.getPaint().setFlags(tv.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * 设置TabLayout标签的左右间距
     * @param  marginLeft  标签的左右间距，为0时按屏幕宽度平均分配
     * */
    public static void adjustTabLayoutMargins(Context c, TabLayout tl, int marginLeft) {
        try {
            //获取屏幕宽度
            int screenwidth = ((Activity)c).getWindowManager().getDefaultDisplay().getWidth();
            // Equal share of the screen width per tab; a TabLayout with zero tabs throws
            // ArithmeticException here.
            int divider = screenwidth / tl.getTabCount();

            // Reads the TabLayout's declared field mTabStrip by reflection to reach the
            // LinearLayout holding the tab views; if the field is absent, the exception is printed
            // and no tab is changed.
            Field field = tl.getClass().getDeclaredField("mTabStrip");
            field.setAccessible(true);
            LinearLayout layout = (LinearLayout) field.get(tl);
            for (int i = 0; i < layout.getChildCount(); i++) {
                View tab = layout.getChildAt(i);
                // Each tab view's own mTextView field gives its label, whose width becomes the
                // tab's width.
                field = tab.getClass().getDeclaredField("mTextView");
                field.setAccessible(true);
                TextView mTextView = (TextView) field.get(tab);
                tab.setPadding(0, 0, 0, 0);

                int width = mTextView.getWidth();
                // The width is 0 before layout, so the label is measured unconstrained instead.
                if (width == 0) {
                    mTextView.measure(0, 0);
                    width = mTextView.getMeasuredWidth();
                }
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab.getLayoutParams();
                params.width = width;
                // A non-zero marginLeft is used for both sides regardless of screen width.
                if (marginLeft != 0) {
                    params.leftMargin = params.rightMargin = marginLeft;
                } else {
                    // With marginLeft 0, the space left in each tab's share is split between both
                    // sides minus 1 px: a 360 px screen with 3 tabs gives divider 120, and an 80
                    // px label gets margins of (120 - 80) / 2 - 1 = 19.
                    params.leftMargin = params.rightMargin = (divider - width) / 2 - 1;
                }
                tab.setLayoutParams(params);
                tab.invalidate();
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /** 获得屏幕的宽度 */
    public static int getScreenWidth(Activity act) {
        // Reads the default display's width in pixels through the activity's window manager.
        return act.getWindowManager().getDefaultDisplay().getWidth();
    }

    /** 获得屏幕的高度 */
    public static int getScreenHeight(Activity act) {
        return act.getWindowManager().getDefaultDisplay().getHeight();
    }

    /** 强转: String --> Integer */
    public static int toInt(String int_str) {
        int int_int = 0;
        try {
             // Any parse failure, including null or 12.5, yields 0, so a failure cannot be told
             // apart from an input of 0.
             int_int = Integer.parseInt(int_str);
        } catch (Exception e) {
             int_int = 0;
            e.printStackTrace();
        }
        return int_int;
    }

    /** 强转: String -->Double*/
    public static double toDouble(String double_str) {
        double double_int = 0;
        try {
            // Same fallback as toInt: null or non-numeric text gives 0.0; Double.parseDouble trims
            // surrounding whitespace first, so a padded number still parses.
            double_int = Double.parseDouble(double_str);
        } catch (Exception e) {
            double_int = 0;
            e.printStackTrace();
        }
        return double_int;
    }

    /** 强转: String --> Long */
    public static long toLong(String long_str) {
        long long_int = 0;
        try {
            // Accepts values beyond the int range, such as 3000000000, which toInt would turn into
            // 0; failures still return 0.
            long_int = Long.parseLong(long_str);
        } catch (Exception e) {
            long_int = 0;
            e.printStackTrace();
        }
        return long_int;
    }

    /** 输入框密码框密文和明文切换 (*****)*/
    public static void setPasswordVisible(EditText text, boolean isVisible) {
        if (isVisible) {
            // HideReturnsTransformationMethod shows the characters plainly, while
            // PasswordTransformationMethod masks each one.
            text.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            text.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }
    /**
     * 将没有数据的地方以---显示
     */
    public static String nullToDashes(String str){
        // Only null is replaced; an empty string is returned unchanged.
        if (str == null){
            str = "———";
            return str;
        }else{
            return str;
        }
    }

    /**
     * 获取应用签名Md5值
     * */
    public static String getAppSignatureMd5(Activity activity) {
        String sign = "";
        try {
            // Hashes only the first signing certificate's bytes with md5Hex; if the package lookup
            // fails, the empty string set above is returned.
            PackageInfo info = activity.getPackageManager().getPackageInfo(
                    activity.getPackageName(), PackageManager.GET_SIGNATURES);
            sign = md5Hex(info.signatures[0].toByteArray());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return sign;
    }

    public static String md5Hex(byte[] src) {
        StringBuffer md5StrBuff = new StringBuffer();
        try {
            // Unlike md5, a missing MD5 algorithm is printed and an empty string returned instead
            // of an exception being thrown.
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(src);
            byte[] b = md.digest();
            for (int i = 0; i < b.length; i++) {
                // Pads single-digit hex values with a leading zero, giving the same 32 lowercase
                // hex characters as md5 produces for the same bytes.
                if (Integer.toHexString(0xFF & b[i]).length() == 1) {
                    md5StrBuff.append("0").append(Integer.toHexString(0xFF & b[i]));
                } else {
                    md5StrBuff.append(Integer.toHexString(0xFF & b[i]));
                }
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5StrBuff.toString();
    }

    /** 深度拷贝List */
    public static List deepCopyList(List src) {
        List dest = null;
        try {
            // Round-trips the list through Java serialization, so the list and every element must
            // be Serializable; otherwise the IOException is rethrown as IllegalArgumentException.
            // The elements come back as deserialized copies rather than references into src.
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(byteOut);
            out.writeObject(src);
            ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
            ObjectInputStream in = new ObjectInputStream(byteIn);
            dest = (List) in.readObject();
        } catch (ClassNotFoundException | IOException e) {
            throw new IllegalArgumentException("list could not be copied", e);
        }
        return dest;
    }

    /** 整串只由字母、数字和符号组成时返回空串，否则返回去除首尾空白的原串 */
    public static String stripSpecialChars(String text) throws PatternSyntaxException {
        // The pattern is anchored with ^ and $ and applied through replaceAll, so the only
        // possible results are an empty string or the whole input trimmed; nothing is removed from
        // the middle.
        String regEx = "^[A-Za-z0-9`\\\\~!@#\\\\$%^&*()_\\\\+-=\\\\{\\\\}\\\\|\\\\[\\\\]\\\\:\\\";'<>?,./]+$";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(text);
        return m.replaceAll("").trim();
    }
}
