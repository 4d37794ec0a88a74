/* Stand-in for jiazhaoreg's native libjpgt: empty, so that its load succeeds. */
