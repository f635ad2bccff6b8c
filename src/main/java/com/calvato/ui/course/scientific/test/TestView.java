/*
 * Callbacks that deliver a loaded next question or a graded answer to a test screen.
 */
package com.calvato.ui.course.scientific.test;

import com.calvato.model.TestAnswerResponseModel;
import com.calvato.model.TestResponseModel;

public interface TestView {
    void onQuestionLoaded(TestResponseModel model);

    void onAnswerResult(TestAnswerResponseModel answerModel);
}
