// Stand-in for Play services Tasks.
package com.google.android.gms.tasks;
public interface OnCompleteListener<T> { void onComplete(Task<T> task); }
