package com.peldanor.runderful.ui.match;

class Match_SignUp$17$2 implements Runnable {
    final Match_SignUp$17 outer;

    Match_SignUp$17$2(Match_SignUp$17 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.this$0.userListAdapter.setLisData(ListAddAdapter.choosedataBea);
    }
}
