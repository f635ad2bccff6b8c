/*
 * Holds the endpoint strings the app sends requests to, plus one helper that reads the stored user
 * id. The endpoints are public static final strings in two forms: paths that begin with /api and
 * carry no host, and full URLs that already hold scheme, host and a mobileApi path segment. This
 * class does no joining, so a relative path must be combined with a host by its caller, while a
 * full URL can be used as it stands. getUserId is the only method; it goes through PrefsUtil with
 * the context returned by App.getAppContext, so that context has to be available before it is
 * called.
 */
package com.calvato.common.constant;

import com.calvato.common.util.CacheKey;
import com.calvato.common.util.PrefsUtil;
import com.calvato.configs.App;

/**
 * 接口管理
 */
public class UserManager {


    // 主机地址:
    private static final String DEFAULT_PREFIX = "";
    /**
     * Ends in /appApi with no trailing slash, so a relative path that starts with a slash can be
     * appended directly: APP_API_HOST + INDEX_MY_CLASS ends in /appApi/api/index/my/class with
     * exactly one slash at the join.
     */
    public static final String APP_API_HOST = "http://203.0.113.10/appApi";
    /**
     * Private like DEFAULT_PREFIX, so unlike the endpoint constants it cannot be read from outside
     * this class.
     */
    private static final String DEFAULT_SUFFIX = "";


    // 老师空间首页 班级列表
    public static final String INDEX_MY_CLASS = "/api/index/my/class";
    //    老师空间首页-班级列表
    public static final String PLAY_CLASS_LIST = "/api/play/class/list";
    //    老师空间首页-单元列表
    public static final String PLAY_UNIT_LIST = "/api/play/unit/list";
    //    我-订单列表
    public static final String MINE_ORDER_LIST = "/api/mine/order/list";
    //    我-订单详情
    public static final String MINE_ORDER_SHOW = "/api/mine/order/show";
    // 我-优惠券列表
    public static final String MINE_COUPON_LIST = "/api/mine/coupon/list";
    // 我-领取优惠券
    public static final String MINE_COUPON_ADD = "https://mobile.example/mobileApi/api/mine/coupon/add";
    // 我-我的资料
    public static final String MINE_USER_INFO = "/api/mine/user/info";
    // 我-编辑个人信息
    public static final String MINE_USER_EDIT = "https://mobile.example/mobileApi/api/mine/user/edit";
    // 我-我的资料-上传图片
    public static final String MINE_USER_IMAGE_UPLOAD = "https://mobile.example/mobileApi/api/mine/user/image/upload";
    // 上传图片
    public static final String OTHER_IMAGE_UPLOAD = "https://mobile.example/mobileApi/api/other/image/upload";


    // 我的编码-编码列表
    public static final String CODE_LIST = "https://mobile.example/mobileApi/api/code/list";
    // 我的编码-编码详情
    public static final String CODE_SHOW = "https://mobile.example/mobileApi/api/code/show";
    // 我的编码-默认编码详情
    public static final String CODE_DEFAULT = "https://mobile.example/mobileApi/api/code/default";
    // 我的编码-保存自定义编码
    public static final String CODE_USER_SAVE = "https://mobile.example/mobileApi/api/code/user/save";

    // 我的编码-列表
    public static final String CODE_TRAINING_LIST = "https://mobile.example/mobileApi/api/code/training/list";
    // 我的编码-保存编码
    public static final String CODE_TRAINING_SAVE = "https://mobile.example/mobileApi/api/code/training/save";

    // 我的编码-测试列表
    public static final String CODE_TEST_LIST = "https://mobile.example/mobileApi/api/code/test/list";
    // 我的编码-测试保存
    public static final String CODE_TEST_SAVE = "https://mobile.example/mobileApi/api/code/test/save";

    // 我的 宫殿-宫殿列表
    public static final String PALAZZO_INFO_LIST = "https://mobile.example/mobileApi/api/palazzo/info/list";
    // 我的 宫殿-宫殿详情
    public static final String PALAZZO_INFO_SHOW = "https://mobile.example/mobileApi/api/palazzo/info/show";
    // 我的 宫殿-宫殿风格列表(添加宫殿)
    public static final String PALAZZO_INFO_STYLE_LIST = "/api/palazzo/info/style/list";
    // 我的 宫殿-添加宫殿
    public static final String PALAZZO_INFO_ADD = "https://mobile.example/mobileApi/api/palazzo/info/add";
    // 我的 宫殿-编辑宫殿
    public static final String PALAZZO_INFO_EDIT = "/api/palazzo/info/edit";
    // 我的 宫殿-删除宫殿
    public static final String PALAZZO_INFO_DELETE = "https://mobile.example/mobileApi/api/palazzo/info/delete";
    // 我的 宫殿-空间添加
    public static final String PALAZZO_INFO_SPACE_ADD = "https://mobile.example/mobileApi/api/palazzo/info/space/add";
    // 我的 宫殿-空间编辑
    public static final String PALAZZO_INFO_SPACE_EDIT = "https://mobile.example/mobileApi/api/palazzo/info/space/edit";

    // 我的 宫殿-宫殿移动
    public static final String PALAZZO_INFO_MOVE = "https://mobile.example/mobileApi/api/palazzo/info/move";
    // 我的 宫殿-空间移动
    public static final String PALAZZO_INFO_SPACE_MOVE = "https://mobile.example/mobileApi/api/palazzo/info/space/move";
    // 我的 题库-题目移动
    public static final String PALAZZO_QUESTION_MOVE = "https://mobile.example/mobileApi/api/palazzo/question/move";
    // 我的 题库-空间内题目移动
    public static final String PALAZZO_QUESTION_SPACE_MOVE = "https://mobile.example/mobileApi/api/palazzo/question/space/move";

    // 我的 宫殿-删除空间中的图片
    public static final String PALAZZO_INFO_SPACE_IMAGE_DELETE = "/api/palazzo/info/space/image/delete";
    // 我的 宫殿-删除宫殿中的空间
    public static final String PALAZZO_INFO_SPACE_DELETE = "https://mobile.example/mobileApi/api/palazzo/info/space/delete";
    // 我的 宫殿-空间上传图片
    public static final String PALAZZO_INFO_SPACE_IMAGE_UPLOAD = "/api/palazzo/info/space/image/upload";


    //    我的 训练-训练关卡列表(添加)
    public static final String TRAINING_LEVEL_LIST = "/api/palazzo/training/level/list";
    //    我的 训练-题目列表(添加)
    public static final String TRAINING_QUESTION_LIST = "/api/palazzo/training/question/list";
    //    我的 训练-训练添加
    public static final String TRAINING_ADD = "/api/palazzo/training/add";
    //    我的 训练-宫殿风格内容展示(添加)
    public static final String TRAINING_PALAZZO_SHOW = "/api/palazzo/training/palazzo/show";
    //    我的 训练-关卡训练完成
    public static final String TRAINING_SUBMIT = "/api/palazzo/training/submit";

    // 我的题库-题目列表
    public static final String PALAZZO_QUESTION_LIST = "https://mobile.example/mobileApi/api/palazzo/question/list";
    // 我的题库-题目添加
    public static final String PALAZZO_QUESTION_ADD = "https://mobile.example/mobileApi/api/palazzo/question/add";
    // 我的题库-题目详情
    public static final String PALAZZO_QUESTION_SHOW = "https://mobile.example/mobileApi/api/palazzo/question/show";
    // 我的题库-题目删除
    public static final String PALAZZO_QUESTION_DELETE = "https://mobile.example/mobileApi/api/palazzo/question/delete";
    // 我的题库-空间内题目编辑
    public static final String PALAZZO_QUESTION_SPACE_EDIT = "https://mobile.example/mobileApi/api/palazzo/question/space/edit";
    // 我的题库-题目编辑
    public static final String PALAZZO_QUESTION_EDIT = "https://mobile.example/mobileApi/api/palazzo/question/edit";
    // 我的题库-空间内题目添加
    public static final String PALAZZO_QUESTION_SPACE_ADD = "https://mobile.example/mobileApi/api/palazzo/question/space/add";
    // 我的题库-空间内题目删除
    public static final String PALAZZO_QUESTION_SPACE_DELETE = "https://mobile.example/mobileApi/api/palazzo/question/space/delete";
    // 我的题库-表情选择
    public static final String PALAZZO_SELECT_HTML = "https://mobile.example/mobileApi/palazzo/select.html";
    //    智能魔法师-添加标签
    public static final String INDEX_LABEL_MAGIC = "/api/index/label/magic";

    /**
     * 获取userId
     *
     * @return userId
     */
    public static String getUserId() {
        // The lookup key is the name() of CacheKey.USER_ID, so renaming that enum constant changes
        // which stored entry is read. The third argument is the fallback value. The cast requires
        // the returned object to be a String or null; a stored value of another type throws
        // ClassCastException here.
        return (String) PrefsUtil.get(App.getAppContext(), CacheKey.USER_ID.name(), "");
    }
}
