import os as _os
GEN=_os.path.dirname(_os.path.abspath(__file__)); BASE=_os.path.dirname(_os.path.dirname(GEN))
import re
p=open(BASE+'/pom.xml').read()
exc=[l.strip() for l in open(GEN+'/excluded.txt') if l.strip()]
body=''.join('            <exclude>%s</exclude>\n'%e for e in exc)
p=re.sub(r'<excludes>.*?</excludes>', '<excludes>\n'+body+'          </excludes>' if exc else '<excludes/>', p, flags=re.S, count=1)
open(BASE+'/pom.xml','w').write(p)
