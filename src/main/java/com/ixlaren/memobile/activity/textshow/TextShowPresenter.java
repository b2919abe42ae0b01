/*
 * Presenter for the text viewer. It hands the view to BasePresenter and supplies a TextShowModel,
 * so the screen runs on the chat model's behaviour.
 */
package com.ixlaren.memobile.activity.textshow;

import com.ixlaren.memobile.base.BasePresenter;

public class TextShowPresenter extends BasePresenter<TextShowContract.ITextShowView, TextShowContract.ITextShowModel>
        implements TextShowContract.ITextShowPresenter {

    public TextShowPresenter(TextShowContract.ITextShowView iTextShowView) {
        super(iTextShowView);
    }

    @Override
    protected TextShowContract.ITextShowModel initModel() {
        return new TextShowModel();
    }
}
