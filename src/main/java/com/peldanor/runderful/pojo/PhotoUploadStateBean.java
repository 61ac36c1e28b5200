package com.peldanor.runderful.pojo;

/**
 * Review state of the two photos a user uploads for credit: verify 0 or 3 means the photo may be
 * uploaded (again).
 */
public class PhotoUploadStateBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private TypeBean type1;
        private TypeBean type2;

        public TypeBean getType1() {
            return type1;
        }

        public TypeBean getType2() {
            return type2;
        }

        public static class TypeBean {
            private int verify;

            public int getVerify() {
                return verify;
            }
        }
    }
}
