/*
 * Shows the consultant repair reception layout when the base class calls myInit, and adds no
 * behaviour of its own.
 */
package com.ixdarel.shop.a4sshop_guest.service.receive_repair_maintenance;

import android.os.Bundle;

import com.ixdarel.shop.a4sshop_guest.R;
import com.ixdarel.shop.a4sshop_guest.subscriber.SubscriberActivity;

public class IncludeConsultantReceiveRepairActivity extends SubscriberActivity {


    @Override
    protected void myInit(Bundle savedInstanceState) {
        setContentView(R.layout.activity_include_consultant_receive_repair);


    }
}
