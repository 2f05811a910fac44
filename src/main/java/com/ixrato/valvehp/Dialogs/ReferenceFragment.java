package com.ixrato.valvehp.Dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.ixrato.valvehp.R;

/**
 * Names the standards that the test pressures, holding times and leakage limits follow.
 */
public class ReferenceFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.reference_title)
                .setMessage(R.string.reference_message)
                .setPositiveButton(R.string.ok, null)
                .create();
    }
}
