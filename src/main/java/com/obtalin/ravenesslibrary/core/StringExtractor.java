package com.obtalin.ravenesslibrary.core;

public class StringExtractor {
    public String lastResult = "";
    public int posStart = 0;
    public boolean throwOnError = false;

    public String extract(String source, String start, String end, int position, String restrict) throws Exception {
        return this.extractBetween(source, start, end, position, restrict);
    }

    public String extract(String source, String start, String end, int position) throws Exception {
        return this.extractBetween(source, start, end, position, "");
    }

    public String extract(String source, String start, String end) throws Exception {
        return this.extractBetween(source, start, end, 0, "");
    }

    public void setPosition(int position) {
        this.posStart = position;
    }

    /**
     * Returns the text between the first start at or after startFrom and the next end. Example:
     * "a[b]c" with "[" and "]" gives "b" and moves posStart to 4. On failure, posStart returns to
     * startFrom and the result is "". With a non-empty restrict, end must not lie past restrict's
     * first occurrence. If restrict is absent, every call fails.
     */
    public String extractBetween(String source, String start, String end, int startFrom, String restrict) throws Exception {
        int startIndex = source.indexOf(start, startFrom);
        int endIndex = source.indexOf(end, startIndex + start.length());
        int restrictLimit = restrict.equals("") ? endIndex : source.indexOf(restrict, startFrom);

        if (startIndex > -1 && endIndex > -1 && endIndex <= restrictLimit) {
            this.lastResult = source.substring(startIndex + start.length(), endIndex);
            this.posStart = endIndex + end.length();
        } else {
            this.posStart = startFrom;
            this.lastResult = "";
            if (this.throwOnError) {
                throw new Exception("Erreur recherche : " + start + " / " + end);
            }
        }

        return this.lastResult;
    }
}
