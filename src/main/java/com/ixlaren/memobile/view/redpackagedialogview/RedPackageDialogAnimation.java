package com.ixlaren.memobile.view.redpackagedialogview;

public class RedPackageDialogAnimation {
}
