package com.ixlaren.memobile.view.custom_date_picker;
// SKELETON
public class CustomDatePicker {}
