package com.ixlaren.memobile.view.input;
// SKELETON
public class PasswordInputView extends android.widget.EditText { public PasswordInputView(android.content.Context c){super(c);} public PasswordInputView(android.content.Context c, android.util.AttributeSet a){super(c,a);} }
