// Stand-in for the EZVIZ SDK (not served here): its constants.
package com.videogo.openapi;

public class EZConstants {
    public enum EZPTZCommand {
        EZPTZCommandUp, EZPTZCommandDown, EZPTZCommandLeft, EZPTZCommandRight, EZPTZCommandZoomIn, EZPTZCommandZoomOut
    }

    public enum EZPTZAction {
        EZPTZActionSTART, EZPTZActionSTOP
    }

    public static class TalkCapability {
        private final int capability;

        public TalkCapability(int capability) {
            this.capability = capability;
        }

        public int getCapability() {
            return capability;
        }
    }
}
