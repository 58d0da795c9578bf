package androidx.test.ext.junit.ktx;

public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static int view_tree_lifecycle_owner = 2131362503;
    }

    public static final class style {
        private style() {
        }

        public static int WhiteBackgroundDialogTheme = 2132017968;
        public static int WhiteBackgroundTheme = 2132017969;
    }
}
