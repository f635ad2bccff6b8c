package com.calvato.ui.course.bean;

/**
 * 保存练习/测试成绩返回
 */
public class CodePracticeSaveResponse {
}
