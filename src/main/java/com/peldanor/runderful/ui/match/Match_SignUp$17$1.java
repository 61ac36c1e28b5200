package com.peldanor.runderful.ui.match;

class Match_SignUp$17$1 implements Runnable {
    final Match_SignUp$17 outer;

    Match_SignUp$17$1(Match_SignUp$17 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        Match_SignUp.access$5200(outer.this$0);
    }
}
