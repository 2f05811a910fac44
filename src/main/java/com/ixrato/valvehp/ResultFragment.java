package com.ixrato.valvehp;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Shown when the holding time is over: the valve can now be checked for leakage.
 */
public class ResultFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.result_title)
                .setMessage(R.string.result_message)
                .setPositiveButton(R.string.ok, null)
                .create();
    }
}
